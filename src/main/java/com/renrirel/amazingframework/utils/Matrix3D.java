/*
 * Builds 4x4 float transforms (identity, translation, axis rotations, perspective), multiplies
 * them, and applies them to points with a perspective divide. toArray and fromArray flatten the
 * sixteen fields row by row, and multiply and transpose work on those arrays.
 */
package com.renrirel.amazingframework.utils;

/**
 * A 4x4 matrix; mRC is the entry in row R, column C. multiply is the plain matrix product and
 * multiplyVector3 treats the vector as a row (x, y, z, 1) on the left. The rotation and
 * perspective constructors give the column-vector form (callers transpose them), a translation
 * is given in row form (m41, m42, m43).
 */
public class Matrix3D {

	public float m11, m12, m13, m14;
	public float m21, m22, m23, m24;
	public float m31, m32, m33, m34;
	public float m41, m42, m43, m44;

	/**
	 * The identity.
	 */
	public Matrix3D() {
		// Every other field keeps Java's default of 0.
		m11 = m22 = m33 = m44 = 1.0f;
	}

	/**
	 * A translation by (x, y, z).
	 */
	public Matrix3D(TransformType type, float x, float y, float z) {
		this();
		if (type == TransformType.Translate) {
			// Stored in the bottom row, which multiplyVector3 multiplies by the row vector's
			// constant 1.
			m41 = x;
			m42 = y;
			m43 = z;
		}
	}

	/**
	 * The rotation by the given radians about x, y and z, composed in the given order: ZYX is
	 * Rz * Ry * Rx, so a column vector turns about x first, then y, then z.
	 */
	public Matrix3D(float radianX, float radianY, float radianZ, RotateOrder order) {
		this();
		Matrix3D rx = rotation(0, radianX);
		Matrix3D ry = rotation(1, radianY);
		Matrix3D rz = rotation(2, radianZ);
		Matrix3D r;
		switch (order) {
		case ZYX:
		default:
			// ZYX is the only order, and default sends any other value to it as well.
			r = multiply(multiply(rz, ry), rx);
			break;
		}
		// A constructor cannot replace this, so the product's entries are copied into the fields.
		copyFrom(r);
	}

	/**
	 * The rotation about one axis (0 x, 1 y, 2 z), right-handed, column-vector form.
	 */
	private static Matrix3D rotation(int axis, float radian) {
		float c = (float) Math.cos(radian);
		float s = (float) Math.sin(radian);
		Matrix3D m = new Matrix3D();
		switch (axis) {
		case 0:
			// For a column vector this gives y' = c*y - s*z and z' = s*y + c*z, so a positive
			// angle turns y toward z.
			m.m22 = c; m.m23 = -s;
			m.m32 = s; m.m33 = c;
			break;
		case 1:
			m.m11 = c; m.m13 = s;
			m.m31 = -s; m.m33 = c;
			break;
		default:
			m.m11 = c; m.m12 = -s;
			m.m21 = s; m.m22 = c;
			break;
		}
		return m;
	}

	/**
	 * The perspective projection (column-vector form, as OpenGL's) with the vertical field of view
	 * in degrees, width over height, and the near and far planes; it maps the visible depth to -1..1.
	 */
	public static Matrix3D makePerspective(float fovDegree, float aspect, float near, float far) {
		// f is the cotangent of half the field of view; e.g. 90 degrees gives f = 1.
		float f = 1.0f / (float) Math.tan(Math.toRadians(fovDegree) / 2.0);
		Matrix3D m = new Matrix3D();
		m.m11 = f / aspect;
		m.m22 = f;
		// After the transpose that callers apply, with near 1 and far 3: m33 = -2, this m34 (-3)
		// becomes the term added to z, and m43 gives w = -z. So z = -1 maps to (2 - 3) / 1 = -1
		// and z = -3 maps to (6 - 3) / 3 = 1.
		m.m33 = (far + near) / (near - far);
		m.m34 = 2.0f * far * near / (near - far);
		m.m43 = -1.0f;
		m.m44 = 0f;
		return m;
	}

	public static Matrix3D multiply(Matrix3D a, Matrix3D b) {
		float[] x = a.toArray();
		float[] y = b.toArray();
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0f;
				for (int k = 0; k < 4; k++) {
					// Each entry is a row of a times a column of b, so with row vectors
					// multiply(a, b) applies a first and then b.
					sum += x[row * 4 + k] * y[k * 4 + col];
				}
				r[row * 4 + col] = sum;
			}
		}
		Matrix3D m = new Matrix3D();
		m.fromArray(r);
		return m;
	}

	/**
	 * (x, y, z, 1) times this matrix, divided by the resulting w unless w is 0.
	 */
	public Vector3D multiplyVector3(Vector3D v) {
		float x = v.x * m11 + v.y * m21 + v.z * m31 + m41;
		float y = v.x * m12 + v.y * m22 + v.z * m32 + m42;
		float z = v.x * m13 + v.y * m23 + v.z * m33 + m43;
		float w = v.x * m14 + v.y * m24 + v.z * m34 + m44;
		// w stays 1 for affine matrices, since only projective entries change it; a zero w leaves
		// x, y and z undivided.
		if (w != 0f) {
			x /= w;
			y /= w;
			z /= w;
		}
		return new Vector3D(x, y, z);
	}

	/**
	 * Swaps rows and columns in place.
	 */
	public void transpose() {
		float[] a = toArray();
		float[] t = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				// The result goes into a new array so that no entry is overwritten before it is
				// read.
				t[col * 4 + row] = a[row * 4 + col];
			}
		}
		fromArray(t);
	}

	private void copyFrom(Matrix3D m) {
		fromArray(m.toArray());
	}

	private float[] toArray() {
		return new float[] { m11, m12, m13, m14, m21, m22, m23, m24, m31, m32, m33, m34, m41, m42, m43, m44 };
	}

	private void fromArray(float[] a) {
		m11 = a[0]; m12 = a[1]; m13 = a[2]; m14 = a[3];
		m21 = a[4]; m22 = a[5]; m23 = a[6]; m24 = a[7];
		m31 = a[8]; m32 = a[9]; m33 = a[10]; m34 = a[11];
		m41 = a[12]; m42 = a[13]; m43 = a[14]; m44 = a[15];
	}

	public enum RotateOrder {
		ZYX
	}

	public enum TransformType {
		Translate
	}
}
