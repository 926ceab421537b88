/*
 * Returns the two circles of a given radius that touch both inputs from outside, centered where
 * the inputs grown by that radius intersect, or null when those grown circles don't meet in two
 * points.
 */
package com.renrirel.amazingframework.utils;

public class MathFindCircle {

	public static MLCircle2D[] findCirclesTangentWithCircles(MLCircle2D lCircle, MLCircle2D rCircle, float radius) {
		MLCircle2D lCircleBig = new MLCircle2D(lCircle.center, lCircle.radius + radius);
		MLCircle2D rCircleBig = new MLCircle2D(rCircle.center, rCircle.radius + radius);

		MLPoint[] intersections = MathFindIntersection.findIntersections(lCircleBig, rCircleBig);

		if (intersections != null && intersections.length == 2) {
			// 依第一個交點在圓心連線的哪一側，決定左右切圓的順序
			MLPoint p1p2 = intersections[0];
			// A negative cross product of (p − l) and (r − p) puts the first point on the other
			// side of the center line and swaps the pair, so the order follows the side.
			int i = (p1p2.x - lCircleBig.center.x) * (rCircleBig.center.y - p1p2.y) < (p1p2.y - lCircleBig.center.y) * (rCircleBig.center.x - p1p2.x) ? -1 : 1;
			if (i == -1) {
				MLCircle2D lTangentCircle = new MLCircle2D(intersections[1], radius);
				MLCircle2D rTangentCircle = new MLCircle2D(intersections[0], radius);
				return new MLCircle2D[] { lTangentCircle, rTangentCircle };
			} else {
				MLCircle2D lTangentCircle = new MLCircle2D(intersections[0], radius);
				MLCircle2D rTangentCircle = new MLCircle2D(intersections[1], radius);
				return new MLCircle2D[] { lTangentCircle, rTangentCircle };
			}
		}

		return null;
	}
}
