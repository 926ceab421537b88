/*
 * Defines fourteen calibrate points at z 30. Indices 0 to 7 are left/right pairs at x ±50 on four
 * rows, y -93.5, -37.5, -2.5 and 51.5. Indices 8 to 13 are inset points on the top, side and
 * bottom edges. Each accessor picks a fixed list of indices and returns those points' screen
 * positions in drawing order, so the index lists must stay in step with this layout.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.Polygon2D;

public class MLFacialPartsModel extends MLCalibratePointCollection {
    public MLFacialPartsModel() {
        super(new MLCalibratePoint[]{new MLCalibratePoint(-50.0f, -93.5f, 30.0f), new MLCalibratePoint(50.0f, -93.5f, 30.0f), new MLCalibratePoint(-50.0f, -37.5f, 30.0f), new MLCalibratePoint(50.0f, -37.5f, 30.0f), new MLCalibratePoint(-50.0f, -2.5f, 30.0f), new MLCalibratePoint(50.0f, -2.5f, 30.0f), new MLCalibratePoint(-50.0f, 51.5f, 30.0f), new MLCalibratePoint(50.0f, 51.5f, 30.0f), new MLCalibratePoint((-50.0f) + 28.0f, -93.5f, 30.0f), new MLCalibratePoint(50.0f - 28.0f, -93.5f, 30.0f), new MLCalibratePoint(-50.0f, (-93.5f) + 28.0f, 30.0f), new MLCalibratePoint(50.0f, (-93.5f) + 28.0f, 30.0f), new MLCalibratePoint((-50.0f) + 16.800001f, 51.5f, 30.0f), new MLCalibratePoint(50.0f - 16.800001f, 51.5f, 30.0f)});
    }

    /**
     * Clones each screen point so that callers can change the returned points without touching the
     * model's own points.
     */
    private MLPoint[] screenPointsAt(int[] indices) {
        MLPoint[] pts = new MLPoint[indices.length];
        for (int i = 0; i < indices.length; i++) {
            pts[i] = this.points[indices[i]].screenPoint().clone();
        }
        return pts;
    }

    /**
     * Unlike screenPointsAt, returns the result of screenPoint() directly without cloning it.
     */
    public MLPoint[] allPoints() {
        MLPoint[] pts = new MLPoint[this.points.length];
        for (int i = 0; i < this.points.length; i++) {
            pts[i] = this.points[i].screenPoint();
        }
        return pts;
    }

    public MLPoint[] boundPoints() {
        // Order 0, 1, 7, 6 walks top-left, top-right, bottom-right, bottom-left, so Polygon2D
        // receives a non-crossing outline.
        return screenPointsAt(new int[]{0, 1, 7, 6});
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (MLFacialPartsModel) super.clone();
    }

    public MLPoint[] eyePoints() {
        // Indices 2, 3, 5, 4 outline the band between rows -37.5 and -2.5.
        return screenPointsAt(new int[]{2, 3, 5, 4});
    }

    public float faceAngle() {
        MLPoint pt0 = this.points[1].screenPoint();
        MLPoint pt1 = this.points[0].screenPoint();
        // Angle of the vector from top-left to top-right; in model space that vector is (100, 0),
        // so any rotation on screen shows up here.
        return new MLPoint(pt0.x - pt1.x, pt0.y - pt1.y).angle();
    }

    public float faceArea() {
        return new Polygon2D(boundPoints()).calculateArea();
    }

    public MLPoint[] faceAreaPoints() {
        return screenPointsAt(new int[]{0, 1, 7, 6});
    }

    public MLPoint[] faceContourPoints() {
        // Traces a cut-corner octagon: (-22,-93.5), (22,-93.5), (50,-65.5), (50,-2.5),
        // (33.2,51.5), (-33.2,51.5), (-50,-2.5), (-50,-65.5).
        return screenPointsAt(new int[]{8, 9, 11, 5, 13, 12, 4, 10});
    }

    public MLRect faceRect() {
        return new Polygon2D(boundPoints()).getBound();
    }

    public MLPoint[] hatPoints() {
        // Indices 0, 1, 3, 2 cover the top band between rows -93.5 and -37.5.
        return screenPointsAt(new int[]{0, 1, 3, 2});
    }

    public MLPoint[] nosePoints() {
        // Indices 4, 5, 7, 6 cover the lower band between rows -2.5 and 51.5.
        return screenPointsAt(new int[]{4, 5, 7, 6});
    }
}
