/*
 * Mutable 2D float vector: the static helpers return new vectors, while add and set change this
 * one and return it for chaining.
 */
package com.renrirel.milokit.utils;

public class MLVector2D {
    private float x;
    private float y;

    public MLVector2D() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public MLVector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public MLVector2D(MLVector2D vector2D) {
        this.x = vector2D.x;
        this.y = vector2D.y;
    }

    /**
     * Example: (3, 4) has length 5 and normalizes to (0.6, 0.8); a zero-length vector returns (0,
     * 0) instead of dividing by zero.
     */
    public static MLVector2D getNormalized(MLVector2D v) {
        float len = v.getLength();
        return len == 0.0f ? new MLVector2D() :
                new MLVector2D(v.x / len, v.y / len);
    }

    /**
     * Returns left minus right as a new vector; neither input is changed.
     */
    public static MLVector2D subtract(MLVector2D left, MLVector2D right) {
        return new MLVector2D(left.x - right.x,
                left.y - right.y);
    }

    /**
     * Changes this vector in place, so callers sharing the object see the new values.
     */
    public MLVector2D add(MLVector2D other) {
        this.x += other.getX();
        this.y += other.getY();
        return this;
    }

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public MLVector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public MLVector2D set(MLVector2D other) {
        this.x = other.getX();
        this.y = other.getY();
        return this;
    }
}
