/*
 * Holds six 3D face landmarks in fixed slots: 0 left-eye outer, 1 left-eye inner, 2 right-eye
 * outer, 3 right-eye inner, 4 left nose, 5 right nose. The getters read those slots. The center
 * and ratio methods combine the getters, so any change to slot order must be made in the
 * constructor and getters together. standardModel builds one shared instance on first use and
 * returns that same mutable object every time, so changes to its points are seen by every later
 * caller.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.Vector3D;

public class MLFaceModel3D {
    /**
     * Added only to the four eye z values, and read only when standardModel first builds its
     * instance, so changing it later has no effect on the cached model.
     */
    private static float zOffset = 0.0f;
    public Vector3D[] m_p3dFaceModel;
    private static MLFaceModel3D standardModelInstance = null;

    /**
     * Fills all six slots with fresh default vectors so that the getters and clone never meet a
     * null slot.
     */
    public MLFaceModel3D() {
        this.m_p3dFaceModel = new Vector3D[6];
        for (int i = 0; i < 6; i++) {
            this.m_p3dFaceModel[i] = new Vector3D();
        }
    }

    /**
     * Argument order is not slot order: rEyeOuter goes to slot 2 and lNose to slot 4, matching the
     * getters below.
     */
    public MLFaceModel3D(Vector3D lEyeOuter, Vector3D lEyeInner, Vector3D lNose, Vector3D rEyeOuter, Vector3D rEyeInner, Vector3D rNose) {
        this.m_p3dFaceModel = new Vector3D[6];
        this.m_p3dFaceModel[0] = lEyeOuter;
        this.m_p3dFaceModel[1] = lEyeInner;
        this.m_p3dFaceModel[3] = rEyeInner;
        this.m_p3dFaceModel[2] = rEyeOuter;
        this.m_p3dFaceModel[4] = lNose;
        this.m_p3dFaceModel[5] = rNose;
    }

    /**
     * Keeps the caller's array itself, unchecked; the getters and clone assume at least six
     * non-null entries.
     */
    public MLFaceModel3D(Vector3D[] faceModel3D) {
        this.m_p3dFaceModel = faceModel3D;
    }

    /**
     * Right-side points mirror the left ones by negating x with the same y and z, so the model is
     * symmetric about x = 0. The nose points get no zOffset.
     */
    public static MLFaceModel3D standardModel() {
        if (standardModelInstance == null) {
            Vector3D lEyeOuter = new Vector3D(-31.5126f, -20.779f, 30.2482f + zOffset);
            Vector3D lEyeInner = new Vector3D(-12.1738f, -20.2674f, 25.2978f + zOffset);
            Vector3D lNose = new Vector3D(-9.95391f, 8.81824f, 16.1483f);
            Vector3D rEyeOuter = new Vector3D(31.5126f, -20.779f, 30.2482f + zOffset);
            Vector3D rEyeInner = new Vector3D(12.1738f, -20.2674f, 25.2978f + zOffset);
            Vector3D rNose = new Vector3D(9.95391f, 8.81824f, 16.1483f);
            standardModelInstance = new MLFaceModel3D(lEyeOuter, lEyeInner, lNose, rEyeOuter, rEyeInner, rNose);
        }
        return standardModelInstance;
    }

    @Override
    public MLFaceModel3D clone() {
        // Copies exactly six points, each through Vector3D.clone, so the result shares no vectors
        // with this model.
        Vector3D[] faceModel3DTemp = new Vector3D[6];
        for (int i = 0; i < 6; i++) {
            faceModel3DTemp[i] = this.m_p3dFaceModel[i].clone();
        }
        return new MLFaceModel3D(faceModel3DTemp);
    }

    /**
     * Produces one line per point, each ending in a newline; an empty array gives an empty string.
     */
    public String description() {
        String desc = "";
        for (Vector3D pt : this.m_p3dFaceModel) {
            desc = desc + pt.description() + "\n";
        }
        return desc;
    }

    public float eyeDistanceInXYPlane() {
        Vector3D lOuter = getLEyeOuter();
        Vector3D lInner = getLEyeInner();
        Vector3D rOuter = getREyeOuter();
        Vector3D rInner = getREyeInner();
        // This is outer plus half of (inner - outer), which lands midway between the corners;
        // e.g. outer -31.5, inner -12.2 gives -21.8.
        float lEyeCenterX = lOuter.x + ((lInner.x - lOuter.x) / 2.0f);
        float lEyeCenterY = lOuter.y + ((lInner.y - lOuter.y) / 2.0f);
        float rEyeCenterX = rOuter.x + ((rInner.x - rOuter.x) / 2.0f);
        float rEyeCenterY = rOuter.y + ((rInner.y - rOuter.y) / 2.0f);
        double dx = lEyeCenterX - rEyeCenterX;
        double dy = lEyeCenterY - rEyeCenterY;
        // Distance between the two eye midpoints with z ignored. For the standard model both
        // midpoint y values are -20.5232, so dy is 0 and dx is -21.8432 - 21.8432, giving 43.6864.
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    public Vector3D getEyeCenter() {
        return Vector3D.getCenter(getLEyeCenter(), getREyeCenter());
    }

    public float getFaceShapeRatio() {
        Vector3D lEyeCenter = getLEyeCenter();
        Vector3D rEyeCenter = getREyeCenter();
        Vector3D noseCenter = getNoseCenter();
        Vector3D eyeCenter = Vector3D.getCenter(lEyeCenter, rEyeCenter);
        // Divides the distance from the eye midpoint to the nose midpoint by the distance between
        // the eye centers, so the result does not change when the whole model is scaled uniformly.
        return Vector3D.getDistance(eyeCenter, noseCenter) / Vector3D.getDistance(lEyeCenter, rEyeCenter);
    }

    public Vector3D getLEyeCenter() {
        return Vector3D.getCenter(getLEyeOuter(), getLEyeInner());
    }

    public Vector3D getLEyeInner() {
        return this.m_p3dFaceModel[1];
    }

    public Vector3D getLEyeOuter() {
        return this.m_p3dFaceModel[0];
    }

    public Vector3D getLNose() {
        return this.m_p3dFaceModel[4];
    }

    public Vector3D getNoseCenter() {
        return Vector3D.getCenter(getLNose(), getRNose());
    }

    public Vector3D getREyeCenter() {
        return Vector3D.getCenter(getREyeOuter(), getREyeInner());
    }

    /**
     * The right-eye inner point is slot 3 and the outer point is slot 2, the reverse of the left
     * eye's 1 and 0 pattern shifted by two.
     */
    public Vector3D getREyeInner() {
        return this.m_p3dFaceModel[3];
    }

    public Vector3D getREyeOuter() {
        return this.m_p3dFaceModel[2];
    }

    public Vector3D getRNose() {
        return this.m_p3dFaceModel[5];
    }
}
