/*
 * Holds a circle as a center and a radius, tests whether one circle contains another, and builds
 * Android Paths that draw it or cut it out.
 */
package com.renrirel.amazingframework.utils;

import android.graphics.Path;

public class MLCircle2D {

	public MLPoint center;
	public float radius;

	public MLCircle2D() {
		this(new MLPoint(), 0f);
	}

	/**
	 * center is kept as given, not copied.
	 */
	public MLCircle2D(MLPoint center, float radius) {
		this.center = center;
		this.radius = radius;
	}

	/**
	 * True when the other circle lies wholly inside this one (touching from inside counts).
	 */
	public boolean contains(MLCircle2D circle) {
		// The distance between centers plus the inner radius must not exceed this radius; e.g.
		// center (0,0) with r 5 contains center (3,0) with r 2, since 3 + 2 = 5.
		return MLPoint.getDistance(center, circle.center) + circle.radius <= radius;
	}

	/**
	 * The circle as a closed path, drawn clockwise on screen.
	 */
	public Path getBezierPath() {
		Path path = new Path();
		path.addCircle(center.x, center.y, radius, Path.Direction.CW);
		return path;
	}

	/**
	 * The same circle drawn the other way round, so that inside another path it cuts a hole.
	 */
	public Path getReverseBezierPath() {
		Path path = new Path();
		path.addCircle(center.x, center.y, radius, Path.Direction.CCW);
		return path;
	}

	public String description() {
		return "center:" + center.description() + ",radius:" + radius;
	}
}
