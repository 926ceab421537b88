package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

/**
 * Stand-in for Rajawali's Matrix4 (not the real library): a 4x4 matrix stored column-major,
 * element (row r, column c) at index c * 4 + r.
 */
public class Matrix4 {

    private final double[] m = new double[16];

    /** The identity. */
    public Matrix4() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /** Takes 16 values in column-major order. */
    public Matrix4(float[] values) {
        for (int i = 0; i < 16; i++) {
            m[i] = values[i];
        }
    }

    public double get(int row, int column) {
        return m[column * 4 + row];
    }

    public void set(int row, int column, double value) {
        m[column * 4 + row] = value;
    }

    @Override
    public Matrix4 clone() {
        Matrix4 copy = new Matrix4();
        System.arraycopy(m, 0, copy.m, 0, 16);
        return copy;
    }

    /** this = this * matrix; returns this. */
    public Matrix4 multiply(Matrix4 matrix) {
        double[] result = new double[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += get(r, k) * matrix.get(k, c);
                }
                result[c * 4 + r] = sum;
            }
        }
        System.arraycopy(result, 0, m, 0, 16);
        return this;
    }

    /** Transforms the point in place and divides by the resulting w; returns the same vector. */
    public Vector3 projectVector(Vector3 vector) {
        double x = vector.x, y = vector.y, z = vector.z;
        double w = get(3, 0) * x + get(3, 1) * y + get(3, 2) * z + get(3, 3);
        vector.x = (get(0, 0) * x + get(0, 1) * y + get(0, 2) * z + get(0, 3)) / w;
        vector.y = (get(1, 0) * x + get(1, 1) * y + get(1, 2) * z + get(1, 3)) / w;
        vector.z = (get(2, 0) * x + get(2, 1) * y + get(2, 2) * z + get(2, 3)) / w;
        return vector;
    }

    /** A rotation of the given degrees about one axis, counter-clockwise looking down the axis. */
    public static Matrix4 rotation(Vector3.Axis axis, double degrees) {
        Matrix4 r = new Matrix4();
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        int a = axis == Vector3.Axis.X ? 1 : axis == Vector3.Axis.Y ? 2 : 0;
        int b = axis == Vector3.Axis.X ? 2 : axis == Vector3.Axis.Y ? 0 : 1;
        r.set(a, a, c);
        r.set(a, b, -s);
        r.set(b, a, s);
        r.set(b, b, c);
        return r;
    }
}
