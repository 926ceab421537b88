/*
 * Models an unbounded 2D line as a point plus a direction and projects points onto it. LineType
 * decides whether a ratio along a line falls on a line, a ray or a segment.
 */
package com.renrirel.amazingframework.utils;

import java.util.ArrayList;

/**
 * The line through point along direction: the points point + t * direction for every t.
 */
public class Line2D {

	public MLPoint point;
	public MLPoint direction;

	private Line2D(MLPoint point, MLPoint direction) {
		this.point = point;
		this.direction = direction;
	}

	/**
	 * Both points are cloned, so later changes to the caller's points do not move the line.
	 */
	public static Line2D createLineWithDirection(MLPoint point, MLPoint direction) {
		return new Line2D(point.clone(), direction.clone());
	}

	/**
	 * The foot of the perpendicular from p onto this line.
	 */
	public MLPoint getClosestPoint(MLPoint p) {
		// t is the projection of p - point onto direction, divided by its squared length; e.g.
		// point (0,0), direction (2,0) and p (3,5) give t = 6/4 = 1.5 and the foot (3,0). A zero
		// direction divides by zero.
		float t = MLPoint.dot(MLPoint.minus(p, point), direction) / direction.getSquareLength();
		return new MLPoint(point.x + direction.x * t, point.y + direction.y * t);
	}

	public String description() {
		return "point:" + point.description() + ",direction:" + direction.description();
	}

	/**
	 * Which ratios t along a line from its start (t = 0) to its end (t = 1) belong to it: a Line
	 * takes every t, a Ray t >= 0, a Segment 0 <= t <= 1.
	 */
	public enum LineType {

		Line, Ray, Segment;

		public final boolean intersectRatioValidation(float ratio) {
			switch (this) {
			case Ray:
				return ratio >= 0f;
			case Segment:
				return ratio >= 0f && ratio <= 1.0f;
			default:
				return true;
			}
		}

		/**
		 * Keeps the ratios that, measured from the start ratio, belong to this type of line.
		 */
		public final float[] overlapRatioValidation(float startRatio, float[] ratios) {
			ArrayList<Float> valid = new ArrayList<>();
			for (float ratio : ratios) {
				// Each ratio is tested relative to startRatio and kept in input order; e.g.
				// Segment with start 0.5 and ratios {0.2, 1.0, 1.8} gives offsets -0.3, 0.5 and
				// 1.3, so only 1.0 survives.
				if (intersectRatioValidation(ratio - startRatio)) {
					valid.add(ratio);
				}
			}
			float[] result = new float[valid.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = valid.get(i);
			}
			return result;
		}
	}
}
