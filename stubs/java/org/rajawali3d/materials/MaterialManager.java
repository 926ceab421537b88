package org.rajawali3d.materials;

/**
 * Stand-in for Rajawali's MaterialManager (not the real library). Nothing is drawn, so no
 * material is kept here.
 */
public class MaterialManager {

    private static MaterialManager instance;

    public static synchronized MaterialManager getInstance() {
        if (instance == null) {
            instance = new MaterialManager();
        }
        return instance;
    }

    /**
     * Stores nothing; Rajawali keeps the material in its list.
     */
    public void addMaterial(Material material) {
    }

    public void removeMaterial(Material material) {
    }

    public void reset() {
    }
}
