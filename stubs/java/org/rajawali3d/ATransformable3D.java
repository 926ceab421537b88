/*
 * Orientation is held as a Matrix4 here, where Rajawali holds a Quaternion, so every rotation call
 * builds or multiplies 4x4 matrices and the model matrix uses that matrix directly.
 */
package org.rajawali3d;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

/**
 * Stand-in for Rajawali's transformable base (not the real library): position, orientation and
 * scale of a scene node or camera. Angles are in degrees.
 */
public abstract class ATransformable3D {

    protected final Vector3 mPosition = new Vector3();
    protected final Vector3 mScale = new Vector3(1, 1, 1);
    protected volatile Matrix4 mOrientation = new Matrix4();

    public void setPosition(double x, double y, double z) {
        mPosition.x = x;
        mPosition.y = y;
        mPosition.z = z;
    }

    public void setPosition(Vector3 position) {
        setPosition(position.x, position.y, position.z);
    }

    public void setX(double x) {
        mPosition.x = x;
    }

    public void setY(double y) {
        mPosition.y = y;
    }

    public void setScale(double x, double y, double z) {
        mScale.x = x;
        mScale.y = y;
        mScale.z = z;
    }

    /** A copy of the scale. */
    public Vector3 getScale() {
        // Changing the returned vector leaves the node's scale as it was, unlike Rajawali, whose
        // getScale hands back the node's own vector.
        return new Vector3(mScale.x, mScale.y, mScale.z);
    }

    /**
     * Replaces the orientation. As in Rajawali, the first angle turns about Z (roll), the second
     * about Y and the third about X.
     */
    public void setRotation(double rotX, double rotY, double rotZ) {
        mOrientation = Matrix4.rotation(Vector3.Axis.Y, rotY)
                .multiply(Matrix4.rotation(Vector3.Axis.X, rotZ))
                .multiply(Matrix4.rotation(Vector3.Axis.Z, rotX));
    }

    /** Turns the current orientation further about one axis. */
    public void setRotation(Vector3.Axis axis, double angle) {
        mOrientation = mOrientation.clone().multiply(Matrix4.rotation(axis, angle));
    }

    /** Turns the current orientation further by the rotation part of the matrix. */
    public void rotate(Matrix4 matrix) {
        Matrix4 rotation = new Matrix4();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                rotation.set(r, c, matrix.get(r, c));
            }
        }
        mOrientation = mOrientation.clone().multiply(rotation);
    }

    /** The local transform, translation * rotation * scale. */
    public Matrix4 getModelMatrix() {
        Matrix4 model = new Matrix4();
        model.set(0, 3, mPosition.x);
        model.set(1, 3, mPosition.y);
        model.set(2, 3, mPosition.z);
        Matrix4 scale = new Matrix4();
        scale.set(0, 0, mScale.x);
        scale.set(1, 1, mScale.y);
        scale.set(2, 2, mScale.z);
        return model.multiply(mOrientation).multiply(scale);
    }
}
