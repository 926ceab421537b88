/*
 * Nodes here carry no vertex data and no render step, unlike Rajawali's Object3D, so the app can
 * build, nest, show and hide them, but nothing is ever uploaded or drawn.
 */
package org.rajawali3d;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.MaterialManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Rajawali's Object3D (not the real library): a scene graph node that keeps its
 * children, transform, visibility and material so they can be read back. It draws nothing.
 * Children are copy-on-write, since the app changes them from the camera thread while frames run.
 */
public class Object3D extends ATransformable3D {

    private final CopyOnWriteArrayList<Object3D> mChildren = new CopyOnWriteArrayList<>();
    private Material mMaterial;
    private volatile boolean mVisible = true;

    public Object3D() {
    }

    public void addChild(Object3D child) {
        mChildren.add(child);
    }

    public boolean removeChild(Object3D child) {
        return mChildren.remove(child);
    }

    public int getNumChildren() {
        return mChildren.size();
    }

    public Object3D getChildAt(int index) {
        return mChildren.get(index);
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public void setMaterial(Material material) {
        mMaterial = material;
        MaterialManager.getInstance().addMaterial(material);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /** Nothing is drawn, so alpha, sides and transparency are not kept. */
    public void setAlpha(float alpha) {
    }

    public void setDoubleSided(boolean doubleSided) {
    }

    public void setTransparent(boolean transparent) {
    }
}
