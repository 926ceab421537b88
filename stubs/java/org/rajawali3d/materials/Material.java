package org.rajawali3d.materials;

import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;

import java.util.ArrayList;

/**
 * Stand-in for Rajawali's Material (not the real library): keeps its textures and settings.
 */
public class Material {

    private final ArrayList<ATexture> mTextureList = new ArrayList<>();
    private DiffuseMethod mDiffuseMethod;
    private float mColorInfluence = 1;

    public void setDiffuseMethod(DiffuseMethod diffuseMethod) {
        mDiffuseMethod = diffuseMethod;
    }

    public void setColorInfluence(float influence) {
        mColorInfluence = influence;
    }

    public void addTexture(ATexture texture) throws ATexture.TextureException {
        if (texture == null) {
            throw new ATexture.TextureException("no texture");
        }
        mTextureList.add(texture);
    }
}
