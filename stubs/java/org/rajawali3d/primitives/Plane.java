package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.vector.Vector3;

/**
 * Stand-in for Rajawali's Plane (not the real library): a quad of the given size centred on its
 * origin, facing along the given axis. It keeps its size and draws nothing.
 */
public class Plane extends Object3D {

    private final float mWidth;
    private final float mHeight;

    /**
     * Ignores segments and axis; Rajawali builds the mesh from them.
     */
    public Plane(float width, float height, int segmentsW, int segmentsH, Vector3.Axis upAxis) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
