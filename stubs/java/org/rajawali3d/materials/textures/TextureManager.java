package org.rajawali3d.materials.textures;

import android.content.Context;

/**
 * Stand-in for Rajawali's TextureManager (not the real library): keeps the context that content
 * loads its images with. Nothing is uploaded to a GPU, so no texture is kept here.
 */
public class TextureManager {

    private static TextureManager instance;

    private Context mContext;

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

    /**
     * Does nothing here; Rajawali re-uploads the texture's bitmap to the GPU.
     */
    public void replaceTexture(ATexture texture) {
    }

    public void removeTexture(ATexture texture) {
    }

    public void reset() {
    }
}
