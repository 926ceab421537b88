package org.rajawali3d.materials;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Rajawali's MaterialManager (not the real library): keeps the materials that scene
 * nodes use.
 */
public class MaterialManager {

    private static MaterialManager instance;

    private final CopyOnWriteArrayList<Material> mMaterials = new CopyOnWriteArrayList<>();

    public static synchronized MaterialManager getInstance() {
        if (instance == null) {
            instance = new MaterialManager();
        }
        return instance;
    }

    public void addMaterial(Material material) {
        mMaterials.addIfAbsent(material);
    }

    public void removeMaterial(Material material) {
        mMaterials.remove(material);
    }

    public void reset() {
        mMaterials.clear();
    }
}
