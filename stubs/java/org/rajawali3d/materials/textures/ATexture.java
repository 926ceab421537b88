package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

/**
 * Stand-in for Rajawali's texture base (not the real library): a named bitmap. Nothing is
 * uploaded; setBitmap only swaps the reference.
 */
public abstract class ATexture {

    protected final String mTextureName;
    protected volatile Bitmap mBitmap;

    protected ATexture(String textureName, Bitmap bitmap) {
        mTextureName = textureName;
        mBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class TextureException extends Exception {
        public TextureException(String message) {
            super(message);
        }
    }
}
