/*
 * Annulus described by a center, an outer radius and a thickness measured inward, drawn as an
 * android Path built from two MLCircle2D objects.
 */
package com.renrirel.amazingframework.utils;

import android.graphics.Path;

public class Ring2D {

	public MLPoint center;
	public float radius;
	public float thickness;
	
	public Ring2D(MLPoint center, float radius, float thickness) {
		this.center = center;
		this.radius = radius;
		this.thickness = thickness;
	}

	/**
	 * Appends the inner circle's reverse path to the outer circle's path, changing and returning
	 * the path object that the outer circle produced.
	 */
	public Path getBezierPath() {
		Path bzpath = this.getOuterCircle().getBezierPath();
		bzpath.addPath(this.getInnerCircle().getReverseBezierPath());
		return bzpath;		
	}
	
	/**
	 * The inner radius is radius minus thickness, so a thickness greater than radius gives a
	 * negative radius.
	 */
	public MLCircle2D getInnerCircle() {
		return new MLCircle2D(this.center, this.radius-this.thickness);
	}
	
	public MLCircle2D getOuterCircle() {
		return new MLCircle2D(this.center, this.radius);
	}
}
