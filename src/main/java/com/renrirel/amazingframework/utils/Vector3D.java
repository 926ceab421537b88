/*
 * Mutable 3D vector with float components. Most operations return a new Vector3D and leave their
 * inputs unchanged, and only normalize modifies this object. The two-argument add, subtract, cross
 * and dot work only on their arguments and ignore this. calibratePoint converts the vector into
 * the tracker's MLCalibratePoint.
 */
package com.renrirel.amazingframework.utils;

import com.renrirel.amazingframework.tracker.MLCalibratePoint;

public class Vector3D {

	public float x, y, z;

	public Vector3D() {
		this.x = 0f;
		this.y = 0f;
		this.z = 0f;
	}

	public Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Midpoint computed as vector1 plus half the difference; (0,0,0) and (2,4,6) give (1,2,3).
	 */
	public static Vector3D getCenter(Vector3D vector1, Vector3D vector2) {

		float newX = vector1.x + (vector2.x - vector1.x) / 2.0f;
		float newY = vector1.y + (vector2.y - vector1.y) / 2.0f;
		float newZ = vector1.z + (vector2.z - vector1.z) / 2.0f;

		return new Vector3D(newX, newY, newZ);
	}

	/**
	 * Euclidean distance; the distance from (0,0,0) to (3,4,0) is 5.
	 */
	public static float getDistance(Vector3D vector1, Vector3D vector2) {
		float differenceX = vector2.x - vector1.x;
		float differenceY = vector2.y - vector1.y;
		float differenceZ = vector2.z - vector1.z;

		return (float) Math.sqrt(differenceX * differenceX + differenceY
				* differenceY + differenceZ * differenceZ);
	}

	public Vector3D add(Vector3D vector) {
		return new Vector3D(this.x + vector.x, this.y + vector.y,
				this.z + vector.z);
	}

	public Vector3D add(Vector3D vector1, Vector3D vector2) {
		return new Vector3D(vector1.x + vector2.x, vector1.y + vector2.y,
				vector1.z + vector2.z);
	}

	public MLCalibratePoint calibratePoint() {
		return new MLCalibratePoint(this.x, this.y, this.z);
	}

	public Vector3D clone() {
		return new Vector3D(this.x, this.y, this.z);
	}

	/**
	 * Right-handed cross product: (1,0,0) × (0,1,0) gives (0,0,1).
	 */
	public Vector3D cross(Vector3D vector) {
		return new Vector3D(this.y * vector.z - vector.y * this.z, this.z
				* vector.x - vector.z * this.x, this.x * vector.y - vector.x
				* this.y);
	}

	public Vector3D cross(Vector3D vector1, Vector3D vector2) {
		return new Vector3D(vector1.y * vector2.z - vector2.y * vector1.z,
				vector1.z * vector2.x - vector2.z * vector1.x, vector1.x
						* vector2.y - vector2.x * vector1.y);
	}

	public String description() {
		return "(x:" + this.x + ",y:" + this.y + ",z:" + this.z + ")";
	}

	public float dot(Vector3D vector) {
		return this.x * vector.x + this.y * vector.y + this.z * vector.z;
	}

	public float dot(Vector3D vector1, Vector3D vector2) {
		return vector1.x * vector2.x + vector1.y * vector2.y + vector1.z
				* vector2.z;
	}

	/**
	 * The length is computed in double, and each compound division casts back to float. (3,4,0)
	 * becomes (0.6,0.8,0), and a zero vector becomes NaN in every component.
	 */
	public void normalize() {
		double length = Math.sqrt(this.x * this.x + this.y * this.y
				+ this.z * this.z);
		this.x /= length;
		this.y /= length;
		this.z /= length;
	}

	/**
	 * Returns this minus vector, component by component.
	 */
	public Vector3D subtract(Vector3D vector) {
		return new Vector3D(this.x - vector.x, this.y - vector.y, this.z
				- vector.z);
	}

	public Vector3D subtract(Vector3D vector1, Vector3D vector2) {
		return new Vector3D(vector1.x - vector2.x, vector1.y - vector2.y,
				vector1.z - vector2.z);
	}
}
