package org.rajawali3d.cameras;

import org.rajawali3d.ATransformable3D;
import org.rajawali3d.math.Matrix4;

/**
 * Stand-in for Rajawali's Camera (not the real library): a perspective camera. It looks along its
 * local -Z axis; the view matrix is the inverse of its position and orientation.
 */
public class Camera extends ATransformable3D {

    private double mFieldOfView = 45;
    private double mNearPlane = 1;
    private double mFarPlane = 120;
    private final Matrix4 mProjectionMatrix = new Matrix4();

    public void setFieldOfView(double degrees) {
        mFieldOfView = degrees;
    }

    public void setNearPlane(double near) {
        mNearPlane = near;
    }

    public void setFarPlane(double far) {
        mFarPlane = far;
    }

    /** Sets the perspective for a surface of the given size (aspect = width / height). */
    public void setProjectionMatrix(int width, int height) {
        double f = 1.0 / Math.tan(Math.toRadians(mFieldOfView) / 2.0);
        synchronized (mProjectionMatrix) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    mProjectionMatrix.set(i, j, 0);
                }
            }
            mProjectionMatrix.set(0, 0, f * height / width);
            mProjectionMatrix.set(1, 1, f);
            mProjectionMatrix.set(2, 2, (mFarPlane + mNearPlane) / (mNearPlane - mFarPlane));
            mProjectionMatrix.set(2, 3, 2 * mFarPlane * mNearPlane / (mNearPlane - mFarPlane));
            mProjectionMatrix.set(3, 2, -1);
        }
    }

    public Matrix4 getProjectionMatrix() {
        synchronized (mProjectionMatrix) {
            return mProjectionMatrix.clone();
        }
    }

    public Matrix4 getViewMatrix() {
        Matrix4 view = new Matrix4();
        for (int r = 0; r < 3; r++) {
            double t = 0;
            for (int c = 0; c < 3; c++) {
                view.set(r, c, mOrientation.get(c, r));
                t -= mOrientation.get(c, r) * (c == 0 ? mPosition.x : c == 1 ? mPosition.y : mPosition.z);
            }
            view.set(r, 3, t);
        }
        return view;
    }
}
