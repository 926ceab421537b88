/*
 * A plain holder for a segment's two end points.
 */
package com.renrirel.amazingframework.utils;

/**
 * The segment between two points; the points are kept as given, not copied.
 */
public class MLLineSegment2D {

	public MLPoint start, end;

	public MLLineSegment2D(MLPoint start, MLPoint end) {
		this.start = start;
		this.end = end;
	}
}
