package org.rajawali3d.materials.methods;

/**
 * Stand-in for Rajawali's diffuse lighting methods (not the real library). Nothing is lit here:
 * a material's colour comes from its texture.
 */
public abstract class DiffuseMethod {

    public static class Lambert extends DiffuseMethod {
    }
}
