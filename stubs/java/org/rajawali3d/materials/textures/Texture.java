package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

/**
 * Stand-in for Rajawali's bitmap texture (not the real library).
 */
public class Texture extends ATexture {

    public Texture(String textureName, Bitmap bitmap) {
        super(textureName, bitmap);
    }
}
