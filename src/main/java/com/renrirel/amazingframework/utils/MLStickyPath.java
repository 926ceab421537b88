/*
 * Builds, in the constructor, a closed Android path that joins two circles with a smooth neck. If
 * one circle holds the other, it reuses the bigger circle's Bezier outline, or a ring of the given
 * thickness. Otherwise it places two connecting circles, sized from the left outer tangent line,
 * and traces four arcs around the inputs and connectors in turn. A positive thickness adds a
 * second outline with every arc direction reversed. Each early return leaves the path empty.
 */
package com.renrirel.amazingframework.utils;

import android.graphics.Path;
import android.graphics.RectF;

public class MLStickyPath extends Path {

	public MLStickyPath(MLCircle2D lCircle, MLCircle2D rCircle, float aThickness) {
		super();

		// A thickness at or above the smaller radius leaves the path empty; with thickness 0 this
		// also rejects any radius of 0 or less.
		if (aThickness >= Math.min(lCircle.radius, rCircle.radius)) {
			showLog("thick ness should small than min radius");
			return;
		}

		if (lCircle.contains(rCircle) || rCircle.contains(lCircle)) {
			MLCircle2D biggestCircle = lCircle.radius > rCircle.radius ? lCircle
					: rCircle;
			if (aThickness == 0) {
				Path bezierPath = biggestCircle.getBezierPath();
				addPath(bezierPath);
			} else {
				Ring2D ring = new Ring2D(biggestCircle.center,
						biggestCircle.radius, aThickness);
				Path bezierPath = ring.getBezierPath();
				addPath(bezierPath);
			}
			return;
		}

		Line2D[] tangentInnerLines = MathFindLine.findLinesTangentToCircles(
				lCircle, rCircle, new Sides(Side.Left, Side.Outer));

		MLPoint lLineP1;
		MLPoint lLineP2;

		MLCircle2D[] circles = null;
		if (tangentInnerLines == null || tangentInnerLines.length == 0) {
			// no tangent line found
		} else {
			showLog("got lines ...");
			Line2D lLine = tangentInnerLines[0];
			lLineP1 = lLine.getClosestPoint(lCircle.center);
			lLineP2 = lLine.getClosestPoint(rCircle.center);

			showLog("lLine:" + lLine.description());
			showLog("p1:" + lLineP1.description());
			showLog("p2:" + lLineP2.description());

			float lineLength = MLPoint.getDistance(lLineP1, lLineP2);

			// Connector radius is 1.5 times the distance between the points on the tangent line
			// closest to each center, so a distance of 20 gives 30; null or no tangent line leaves
			// circles null, and the check below then returns.
			circles = MathFindCircle.findCirclesTangentWithCircles(lCircle,
					rCircle, 1.5f * lineLength);
		}

		MLCircle2D lOuterCircle = null;
		MLCircle2D rOuterCircle = null;

		if (circles != null && circles.length == 2) {
			lOuterCircle = circles[0];
			rOuterCircle = circles[1];
			showLog("did got l circles:" + lOuterCircle.description());
			showLog("did got r circles:" + rOuterCircle.description());
		} else {
			return;
		}

		// begin drawing
		float nega = 0;
		// nega is zero, so this first outline follows the unadjusted radii.
		Path defaultPath = new Path();
		float line1Angle;
		float line2Angle;
		float line3Angle;
		float line4Angle;
		{
			// Each connector touches the left circle from outside, so the direction from its
			// center toward each connector center marks a touching point; the arc runs between
			// those two points.
			line1Angle = MLPoint.getAngle(lCircle.center, lOuterCircle.center);
			line2Angle = MLPoint.getAngle(lCircle.center, rOuterCircle.center);
			// addArc starts a new contour here; later segments use arcTo, which draws a line from
			// the previous end to each arc's start, keeping one closed shape.
			addArcSegment(defaultPath, lCircle.center, lCircle.radius + nega, line1Angle, line2Angle, false, false);

			// Adding π reverses the direction, turning the touching point on the left circle into
			// the start point on the connector, since both lie on the line through the two
			// centers.
			line3Angle = MathUtils.normalizeAngle(line2Angle + (float) Math.PI);
			line4Angle = MLPoint.getAngle(rOuterCircle.center, rCircle.center);
			addArcSegment(defaultPath, rOuterCircle.center, rOuterCircle.radius - nega, line3Angle, line4Angle, true, true);

			float line5Angle = MathUtils.normalizeAngle(line4Angle + (float) Math.PI);
			float line6Angle = MLPoint.getAngle(rCircle.center, lOuterCircle.center);
			addArcSegment(defaultPath, rCircle.center, rCircle.radius + nega, line5Angle, line6Angle, false, true);

			float line7Angle = MathUtils.normalizeAngle(line6Angle + (float) Math.PI);
			float line8Angle = MathUtils.normalizeAngle(line1Angle + (float) Math.PI);
			addArcSegment(defaultPath, lOuterCircle.center, lOuterCircle.radius - nega, line7Angle, line8Angle, true, true);

			defaultPath.close();
			addPath(defaultPath);
		}
		// The second outline shrinks the input circles and grows the connectors by the thickness,
		// visits the connectors in swapped order and flips every arc direction.
		if (aThickness > 0) {
			float thickness = -aThickness;
			defaultPath = new Path();
			{
				showLog("---------------------------");
				line1Angle = MLPoint.getAngle(lCircle.center, rOuterCircle.center);
				line2Angle = MLPoint.getAngle(lCircle.center, lOuterCircle.center);
				addArcSegment(defaultPath, lCircle.center, lCircle.radius + thickness, line1Angle, line2Angle, true, false);

				line3Angle = MathUtils.normalizeAngle(line2Angle + (float) Math.PI);
				line4Angle = MLPoint.getAngle(lOuterCircle.center, rCircle.center);
				addArcSegment(defaultPath, lOuterCircle.center, lOuterCircle.radius - thickness, line3Angle, line4Angle, false, true);

				float line5Angle = MathUtils.normalizeAngle(line4Angle + (float) Math.PI);
				float line6Angle = MLPoint.getAngle(rCircle.center, rOuterCircle.center);
				addArcSegment(defaultPath, rCircle.center, rCircle.radius + thickness, line5Angle, line6Angle, true, true);

				float line7Angle = MathUtils.normalizeAngle(line6Angle + (float) Math.PI);
				float line8Angle = MathUtils.normalizeAngle(line1Angle + (float) Math.PI);
				addArcSegment(defaultPath, rOuterCircle.center, rOuterCircle.radius - thickness, line7Angle, line8Angle, false, true);

				defaultPath.close();
				addPath(defaultPath);
			}
		}
	}

	/**
	 * Converts both radian angles to degrees in [0, 360) and draws on the circle's bounding
	 * square; Android sweeps positive angles clockwise on screen.
	 */
	private void addArcSegment(Path path, MLPoint center, float radius, float startAngle, float endAngle, boolean clockwise, boolean isAddtoLastPoint) {
		// radians to degrees
		float startAngleInDegree = MathUtils.normalizeAngleInDegree360(startAngle * 57.295776F);
		float endAngleInDegree = MathUtils.normalizeAngleInDegree360(endAngle * 57.295776F);
		showLog("clockwise:" + clockwise);

		showLog("startDegree:" + startAngleInDegree);
		showLog("endDegree:" + endAngleInDegree);
		RectF rectF = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

		if (clockwise) {
			float sweepAngle;
			// Clockwise sweeps are positive and wrap past 360: start 350, end 10 gives 20, while
			// equal angles give a full 360.
			if (startAngleInDegree < endAngleInDegree) {
				sweepAngle = (endAngleInDegree - startAngleInDegree);
			} else {
				sweepAngle = (endAngleInDegree + 360 - startAngleInDegree);
			}
			showLog("sweepAngle:" + sweepAngle);

			if (isAddtoLastPoint) {
				path.arcTo(rectF, startAngleInDegree, sweepAngle);
			} else {
				path.addArc(rectF, startAngleInDegree, sweepAngle);
			}

		} else {

			float sweepAngle;
			// Counter-clockwise sweeps are negative: start 10, end 350 gives -20, while equal
			// angles give 0.
			if (startAngleInDegree < endAngleInDegree) {
				sweepAngle = -(startAngleInDegree + 360 - endAngleInDegree);
			} else {
				sweepAngle = -(startAngleInDegree - endAngleInDegree);
			}
			showLog("sweepAngle:" + sweepAngle);

			if (isAddtoLastPoint) {
				path.arcTo(rectF, startAngleInDegree, sweepAngle);
			} else {
				path.addArc(rectF, startAngleInDegree, sweepAngle);
			}
		}
	}

	/**
	 * Discards every message, so the showLog calls above have no effect.
	 */
	public void showLog(String msg) {
	}
}
