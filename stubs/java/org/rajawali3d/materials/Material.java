package org.rajawali3d.materials;

import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;

/**
 * Stand-in for Rajawali's Material (not the real library). Nothing is drawn, so it keeps no
 * settings; a missing texture is refused.
 */
public class Material {

    public void setDiffuseMethod(DiffuseMethod diffuseMethod) {
    }

    public void setColorInfluence(float influence) {
    }

    /**
     * Stores nothing; Rajawali adds the texture to the material's list.
     */
    public void addTexture(ATexture texture) throws ATexture.TextureException {
        if (texture == null) {
            throw new ATexture.TextureException("no texture");
        }
    }
}
