package org.rajawali3d.materials.textures;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Rajawali's TextureManager (not the real library): keeps the context that content
 * loads its images with, and the textures in use. Nothing is uploaded to a GPU.
 */
public class TextureManager {

    private static TextureManager instance;

    private Context mContext;
    private final CopyOnWriteArrayList<ATexture> mTextures = new CopyOnWriteArrayList<>();

    public static synchronized TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** Marks the texture's bitmap as changed; it stays in use until removed. */
    public void replaceTexture(ATexture texture) {
        mTextures.addIfAbsent(texture);
    }

    public void removeTexture(ATexture texture) {
        mTextures.remove(texture);
    }

    public void reset() {
        mTextures.clear();
    }
}
