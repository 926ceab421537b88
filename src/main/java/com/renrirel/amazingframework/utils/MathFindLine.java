/*
 * Finds lines tangent to two circles, each passed to Line2D.createLineWithDirection with a point
 * on it and a unit direction. Unequal radii use the point on the center line where the tangents
 * cross, plus directions from the helper. Equal radii use the midpoint for inner tangents and
 * offset parallel lines for outer ones. The Sides argument picks inner, outer, left and right
 * results.
 */
package com.renrirel.amazingframework.utils;

import java.util.ArrayList;

public class MathFindLine {

	/**
	 * 讓一條線與（0，0）為中心點的圓相交，回傳兩焦點陣列
	 * @param point 穿心點
	 * @return 兩焦點陣列
	 */
	private static MLPoint[] intersectLineWithCircle(MLPoint point, float radius){
		// Returns the two unit vectors u with u · point = radius, where the line px·x + py·y =
		// radius meets the unit circle; point (2,0) with radius 1 gives (0.5, −0.866) then (0.5,
		// 0.866).
		float x1 = 0;
		float x2 = 0;
		float y1 = 0;
		float y2 = 0;

		float radiusSquare = radius * radius;
		float xSquare = point.x * point.x;
		float ySquare = point.y * point.y;
		float xySquare = xSquare + ySquare;
		float xySquareOne = 1.0F / xySquare;

		// Dividing by whichever of point.x and point.y is larger in magnitude keeps the divisor
		// nonzero unless point is the origin; the absolute-valued discriminant means two points
		// always come back.
		if (Math.abs(point.x) >= Math.abs(point.y)) {
			float b = -2 * point.y * radius;
			float delta = Math.abs(b * b - 4 * xySquare * (radiusSquare - xSquare));
			delta = (float) Math.sqrt(delta);

			float xInvert =  1.0F / point.x;
			y1 = -.5F * (b + delta) * xySquareOne;
			x1 = (radius - point.y * y1) * xInvert;
			y2 = -.5F * (b - delta) * xySquareOne;
			x2 = (radius - point.y * y2) * xInvert;
		} else {
			float b = -2 * point.x * radius;
			float delta = Math.abs(b * b - 4 * xySquare * (radiusSquare - ySquare));
			delta = (float) Math.sqrt(delta);

			float yInvert =  1.0F / point.y;
			x1 = -.5F * (b + delta) * xySquareOne;
			y1 = yInvert * (radius - point.x * x1);
			x2 = -.5F * (b - delta) * xySquareOne;
			y2 = yInvert * (radius - point.x * x2);
		}

		return new MLPoint[]{new MLPoint(x1, y1), new MLPoint(x2, y2)};
	}

	/**
	 * 找到與兩個圓互為對切線的所有線段
	 * 若兩圓外切，回傳 null
	 * @param lCircle 左邊的圓
	 * @param rCircle 右邊的圓
	 * @param sides 回傳內切線，外切線，或兩者
	 * @return 可以多筆；若兩圓外切，回傳 null
	 */
	public static Line2D[] findLinesTangentToCircles(MLCircle2D lCircle, MLCircle2D rCircle, Sides sides) {

		// 找圓心連線（交會線）
		MLPoint circleCenterLine = MLPoint.minus(rCircle.center, lCircle.center);

		// [圓心交會線] 的平方長度
		float circleCenterLineSquareLength = circleCenterLine.getSquareLength();

		// 兩圓外切時，回傳 null
		float raddi = lCircle.radius + rCircle.radius;
		float radiiSquare = raddi * raddi;
		// Exact float equality, so only a squared distance exactly equal to the squared radius sum
		// returns null; callers must handle both null and an empty array.
		if (circleCenterLineSquareLength == radiiSquare) {
			return null;
		}

		// True when the circles overlap or nest, which skips the inner tangents.
		boolean noIntersectLine = circleCenterLineSquareLength < radiiSquare;

		ArrayList<Line2D> lines = new ArrayList<>();

		// 兩圓半徑不同的情況
		if (Math.abs(rCircle.radius - lCircle.radius) >= 1e-06F) {

			// 計算把長的圓視為半徑 0 的圓的方程式解（如下五個參數）
			// 使我們把方程式的結果同時用在 Inner 與 Outer 的兩個解上
			float lCircleRadiusSquare = lCircle.radius * lCircle.radius;
			float rCircleRadiusSquare = rCircle.radius * rCircle.radius;
			// With left radius L and right radius R, the quadratic (R² − L²)t² + 2L²t − L² = 0 has
			// roots L/(L − R) and L/(L + R), where outer and inner tangents cross the center line;
			// its discriminant is 4L²R², so pre_delta is 2LR.
			float pre_b = 2 * lCircleRadiusSquare;
			float pre_aDividor = rCircle.radius * rCircle.radius - lCircleRadiusSquare;
			float pre_aDividorOne = 1.0F / pre_aDividor;
			float pre_c = -lCircleRadiusSquare;
			float pre_delta = (float) Math.sqrt(Math.abs(pre_b*pre_b - pre_aDividor*(4.0*pre_c)));

			// 找切於兩圓切線外切線
			if (sides.contains(Side.Outer)) {

				// 使用數學幾何法找切線交會點
				float a = -.5F * (pre_b + pre_delta) * pre_aDividorOne;
				// Here a is L/(L − R): radii 1 and 2 with centers 6 apart give −1, so the outer
				// tangents cross 6 units behind the left center.
				float cDivideX = lCircle.center.x + circleCenterLine.x * a;
				float cDivideY = lCircle.center.y + circleCenterLine.y * a;

				// 找切線交會點與大圓中心的距離
				float bigRaddi;
				// Both branches give √(d² − (L − R)²), √35 in the example; dividing by a or 1 − a,
				// whichever is at least 0.5, keeps the divisor away from zero.
				if (a >= 0.5F) {
					bigRaddi = (float) Math.sqrt(Math.abs(circleCenterLineSquareLength - lCircleRadiusSquare / (a * a)));
				} else {
					float b = 1.0F - a;
					bigRaddi = (float) Math.sqrt(Math.abs(circleCenterLineSquareLength - rCircleRadiusSquare / (b * b)));
				}

				// 以《大圓中心與切線交會點距離》為半徑，大圓中心為原點，找都會跟大圓相交於兩點的位置向量
				MLPoint[] bigCircleIntersections = intersectLineWithCircle(circleCenterLine, bigRaddi);
				// 兩點相加就是切線上的兩點
				MLPoint pointOnLeftSideLine = bigCircleIntersections[0];
				// With d = 6 and √35, the helper yields directions (√35/6, ±1/6), whose sine 1/6
				// equals (R − L)/d, the tilt of the outer tangents against the center line.
				MLPoint pointOnRightSideLine = bigCircleIntersections[1];

				// 依兩圓心與切線點所成三角形的順逆方向，決定哪一條切線在左側
				Triangle2D circleTriangle = new Triangle2D(lCircle.center, rCircle.center, new MLPoint(pointOnLeftSideLine.x + cDivideX, pointOnLeftSideLine.y + cDivideY));
				// When the left circle is larger, the crossing point lies beyond the right center
				// instead of behind the left one, so the triangle's turn means the opposite side.
				boolean pointOnLeftSideLineWRTRCircle = lCircle.radius > rCircle.radius ? !circleTriangle.clockwise() : circleTriangle.clockwise();

				// 轉為線段
				Line2D left = Line2D.createLineWithDirection(new MLPoint(cDivideX, cDivideY), pointOnLeftSideLine);
				Line2D right = Line2D.createLineWithDirection(new MLPoint(cDivideX, cDivideY), pointOnRightSideLine);

				// 加入陣列
				if (sides.contains(Side.Left))
					lines.add(pointOnLeftSideLineWRTRCircle ? right : left);
				if (sides.contains(Side.Right))
					lines.add(pointOnLeftSideLineWRTRCircle ? left : right);
			}

			// 找切於兩圓切線內切線
			if (!noIntersectLine && sides.contains(Side.Inner)) {

				// 使用數學幾何法找切線交會點
				float a = -.5F * (pre_b - pre_delta) * pre_aDividorOne;
				// Here a is L/(L + R), between the centers: 1/3 in the example, so the inner
				// tangents cross 2 units from the left center.
				float cDivideX = lCircle.center.x + circleCenterLine.x * a;
				float cDivideY = lCircle.center.y + circleCenterLine.y * a;

				// 找切線交會點與大圓中心的距離
				float bigRaddi;
				if (a >= 0.5F) {
					bigRaddi = (float) Math.sqrt(Math.abs(circleCenterLineSquareLength - lCircleRadiusSquare / (a * a)));
				} else {
					float b = 1.0F - a;
					bigRaddi = (float) Math.sqrt(Math.abs(circleCenterLineSquareLength - rCircleRadiusSquare / (b * b)));
				}

				// 以《大圓中心與切線交會點距離》為半徑，大圓中心為原點，找都會跟大圓相交於兩點的位置向量
				MLPoint[] bigCircleIntersections = intersectLineWithCircle(circleCenterLine, bigRaddi);
				// 兩點相加就是切線上的兩點
				MLPoint pointOnLeftSideLine = bigCircleIntersections[0];
				MLPoint pointOnRightSideLine = bigCircleIntersections[1];

				// 轉為線段
				Line2D left = Line2D.createLineWithDirection(new MLPoint(cDivideX, cDivideY), pointOnLeftSideLine);
				Line2D right = Line2D.createLineWithDirection(new MLPoint(cDivideX, cDivideY), pointOnRightSideLine);

				// 加入陣列
				lines.add(left);
				lines.add(right);
			}
		}
		else {
			// 處理兩圓半徑差異量極小的情況
			MLPoint cutoffPoint = MLPoint.getCenter(lCircle.center, rCircle.center);

			// 找切於兩圓切線內切線
			if (!noIntersectLine && sides.contains(Side.Inner)) {
				float lCircleRadiusSquare = lCircle.radius * lCircle.radius;
				MLPoint[] bigCircleIntersections = intersectLineWithCircle(circleCenterLine, (float) Math.sqrt(Math.abs(circleCenterLineSquareLength - 4 * lCircleRadiusSquare)));

				MLPoint pointOnLeftSideLine = bigCircleIntersections[0];
				MLPoint pointOnRightSideLine = bigCircleIntersections[1];

				lines.add(Line2D.createLineWithDirection(cutoffPoint, pointOnLeftSideLine));
				lines.add(Line2D.createLineWithDirection(cutoffPoint, pointOnRightSideLine));
			}

			// 找切於兩圓切線外切線
			if (sides.contains(Side.Outer)) {
				// Normalizes the center-line vector, which from here serves both as the offset
				// axis and as the direction of the parallel outer lines.
				float scaleToUnitV = (float) (1 / Math.sqrt(circleCenterLineSquareLength));
				circleCenterLine.x *= scaleToUnitV;
				circleCenterLine.y *= scaleToUnitV;

				float childrensCenterDistance = lCircle.radius;

				// Left
				float lx = cutoffPoint.x + childrensCenterDistance * circleCenterLine.y;
				float ly = cutoffPoint.y - childrensCenterDistance * circleCenterLine.x;
				if (sides.contains(Side.Left))
					lines.add(Line2D.createLineWithDirection(new MLPoint(lx, ly), circleCenterLine));

				// Right
				float rx = cutoffPoint.x - childrensCenterDistance * circleCenterLine.y;
				float ry = cutoffPoint.y + childrensCenterDistance * circleCenterLine.x;
				if (sides.contains(Side.Right))
					lines.add(Line2D.createLineWithDirection(new MLPoint(rx, ry), circleCenterLine));
			}
		}

		return lines.toArray(new Line2D[lines.size()]);
	}
}
