package org.rajawali3d.math.vector;

/**
 * Stand-in for Rajawali's Vector3 (not the real library): a plain 3D point with public fields.
 */
public class Vector3 {

    public enum Axis {
        X, Y, Z
    }

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
