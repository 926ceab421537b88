/*
 * Provides float 2D vector arithmetic: sums, differences, dot products, lengths, angles and
 * rotation, plus copying and matrix transforms handed to Matrix2D.
 */
package com.renrirel.amazingframework.utils;

/**
 * A 2D point or vector. The static helpers return new points and leave their arguments unchanged.
 */
public class MLPoint {

	public float x, y;

	public MLPoint() {
		this(0f, 0f);
	}

	public MLPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Copies every point, so changes to the copies leave the source array's points unchanged.
	 */
	public static MLPoint[] clonePoints(MLPoint[] points) {
		// A null entry in points makes clone throw a NullPointerException.
		MLPoint[] copies = new MLPoint[points.length];
		for (int i = 0; i < points.length; i++) {
			copies[i] = points[i].clone();
		}
		return copies;
	}

	public static MLPoint plus(MLPoint p1, MLPoint p2) {
		return new MLPoint(p1.x + p2.x, p1.y + p2.y);
	}

	/**
	 * p1 - p2, the vector from p2 to p1.
	 */
	public static MLPoint minus(MLPoint p1, MLPoint p2) {
		return new MLPoint(p1.x - p2.x, p1.y - p2.y);
	}

	public static MLPoint getCenter(MLPoint p1, MLPoint p2) {
		return new MLPoint((p1.x + p2.x) / 2.0f, (p1.y + p2.y) / 2.0f);
	}

	public static float getDistance(MLPoint p1, MLPoint p2) {
		// Measured as the length of p2 - p1, so swapping the arguments gives the same distance.
		return minus(p2, p1).length();
	}

	public static float dot(MLPoint p1, MLPoint p2) {
		return p1.x * p2.x + p1.y * p2.y;
	}

	/**
	 * Direction of the vector from p1 to p2, in radians.
	 */
	public static float getAngle(MLPoint p1, MLPoint p2) {
		return minus(p2, p1).angle();
	}

	/**
	 * Delegates to Matrix2D.multiply, which decides how the point is transformed.
	 */
	public static MLPoint multiply(MLPoint point, Matrix2D mat2d) {
		return Matrix2D.multiply(point, mat2d);
	}

	public float length() {
		// Computed in double by Math.sqrt and narrowed back to float.
		return (float) Math.sqrt(getSquareLength());
	}

	public float getSquareLength() {
		return x * x + y * y;
	}

	/**
	 * atan2 of the vector, in radians within [-π, π].
	 */
	public float angle() {
		// atan2 takes y first; (0,1) gives π/2 and (-1,0) gives π.
		return (float) Math.atan2(y, x);
	}

	/**
	 * Returns this vector turned by the given radians about (0,0); this point is not changed.
	 */
	public MLPoint rotateAroundOrigin(float radian) {
		// This is the standard rotation matrix; with y pointing up it turns counterclockwise for
		// positive radians, e.g. (1,0) by π/2 gives about (0,1), apart from float error.
		float cos = (float) Math.cos(radian);
		float sin = (float) Math.sin(radian);
		return new MLPoint(x * cos - y * sin, x * sin + y * cos);
	}

	@Override
	public MLPoint clone() {
		return new MLPoint(x, y);
	}

	public String description() {
		return "(x:" + x + ",y:" + y + ")";
	}
}
