/*
 * Intersects two circles and returns their two crossing points, or null when the circles lie apart
 * or one sits wholly inside the other.
 */
package com.renrirel.amazingframework.utils;

import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;

public class MathFindIntersection {

	public static MLPoint[] findIntersections(MLCircle2D lCircle, MLCircle2D rCircle) {
		MLPoint[] intersections = null;

		Path p = new Path();

		float r0 = lCircle.radius;
		float r1 = rCircle.radius;

		MLPoint p0 = lCircle.center;
		MLPoint p1 = rCircle.center;

		ArrayList<MLPoint> ret = new ArrayList<>();

		float rr0 = r0;
		float rr1 = r1;

		float smallValue = Math.abs(rr0 - rr1);

		float d = MLPoint.getDistance(p0, p1);

		if (d > (r0 + r1)) {
			Log.d("", "Outside");
		} else {
			if (d < smallValue) {
				Log.d("", "Inside");
			} else {
				// a is the distance from p0 along the center line to the chord's midpoint and h is
				// half the chord; centers (0,0) and (8,0) with radii 5 give a 4, h 3, then points
				// (4,3) and (4,−3).
				float a = ((rr0 * rr0) - (rr1 * rr1) + (d * d)) / (2 * d);

				float h = (float) Math.sqrt((rr0 * rr0) - (a * a));

				MLPoint centerLine = MLPoint.minus(p1, p0);
				float aRatio = a / d;

				float x2 = p0.x + centerLine.x * aRatio;

				float y2 = aRatio * centerLine.y + p0.y;

				float hRatio = h / d;

				float intersection1x = x2 - (p1.y - p0.y) * hRatio;
				float intersection1y = y2 + (p1.x - p0.x) * hRatio;
				float intersection2x = x2 + (p1.y - p0.y) * hRatio;
				float intersection2y = y2 - hRatio * (p1.x - p0.x);

				ret.add(new MLPoint(intersection1x, intersection1y));
				ret.add(new MLPoint(intersection2x, intersection2y));

				intersections = ret.toArray(new MLPoint[ret.size()]);
			}
		}

		return intersections;
	}
}
