/*
 * Folds angles into standard ranges and intersects two lines given as point pairs, each result
 * checked against a Line2D.LineType rule, with sqrEpsilon deciding when lines count as parallel or
 * collinear.
 */
package com.renrirel.amazingframework.utils;

import java.util.ArrayList;

public class MathUtils {

    public static float sqrEpsilon = 1e-05F;

    public static float normalizeAngle(float radian) {
        // Java's % keeps the sign and leaves (−2π, 2π), which the two steps fold into [−π, π], so
        // 3π/2 becomes −π/2.
        float result = radian % (2 * (float) Math.PI);
        if (result > (float) Math.PI)
            result -= 2 * (float) Math.PI;
        if (result < -(float) Math.PI)
            result += 2 * (float) Math.PI;
        return result;
    }

    public static float normalizeAngleInDegree(float radian) {
        // Same folding in degrees: 270 gives −90 and −190 gives 170.
        float result = radian % 360;
        if (result > 180)
            result -= 360;
        if (result < -180)
            result += 360;
        return result;
    }

    public static float normalizeAngleInDegree360(float radian) {
        // Maps into [0, 360): −30 gives 330 and 725 gives 5.
        float result = radian % 360;
        if (result < 0)
            result += 360;
        return result;
    }

    /**
     * Lines run p1→p2 and p3→p4; ratios count along each from its first point, result points lie
     * on the first line, and null means nothing passed.
     */
    public MLPoint[] findIntersection(MLPoint p1, MLPoint p2, MLPoint p3, MLPoint p4,
                                      Line2D.LineType lineAType, Line2D.LineType lineBType) {
        MLPoint p13 = MLPoint.minus(p2, p1);
        MLPoint p43 = MLPoint.minus(p4, p3);

        MLPoint p21 = MLPoint.minus(p3, p1);

        float d1343 = p13.x * p43.y - p13.y * p43.x;
        float d1321 = p13.x * p13.x + p13.y * p13.y;
        float d4343 = p43.x * p43.x + p43.y * p43.y;

        ArrayList<Float> collinearIntersections = new ArrayList<>();

        MLPoint[] ret = null;

        // Compares the squared cross product with sqrEpsilon times both squared lengths, so the
        // parallel test does not depend on the lines' lengths.
        if (d1343 * d1343 > d4343 * (sqrEpsilon * d1321)) { // 兩線不平行
            // ta and tb are the crossing point's ratios: (0,0)→(2,0) and (1,−1)→(1,1) give 0.5
            // each and the point (1,0).
            float ta = (p21.x * p43.y - p21.y * p43.x) / d1343;
            float tb = (p21.x * p13.y - p21.y * p13.x) / d1343;

            // 兩直線交點能符合線屬性，才回傳
            if (lineAType.intersectRatioValidation(ta) && lineBType.intersectRatioValidation(tb)) {
                ret = new MLPoint[] { MLPoint.plus(p1, new MLPoint(p13.x * ta, ta * p13.y)) };
            }
        } else {
            // d4321 is the cross product of p3 − p1 with the first line; a large value puts p3 off
            // that line, so the parallel lines never meet.
            float d2121 = p21.x * p21.x + p21.y * p21.y;
            float d4321 = p21.x * p13.y - p21.y * p13.x;

            // 兩線平行但不共線
            if (d4321 * d4321 > d2121 * (sqrEpsilon * d1321)) {
                return null;
            }

            // 兩直線有重複交集
            float a = MLPoint.dot(p13, p21) / d1321;
            float b = MLPoint.dot(p13, p43) / d1321 + a;
            float startRatio = Math.min(a, b);
            float endRatio = Math.max(a, b);

            float[] overLapTestRatioValueArray = null;

            // 濾掉沒有重複的交集
            if (!(1 < startRatio || 0 > endRatio)) {
                // 處理有交集的各種情況
                if (1 > startRatio) {
                    if (0 < endRatio) {
                        overLapTestRatioValueArray = new float[2];
                        overLapTestRatioValueArray[0] = (0 < startRatio) ? startRatio : 0;
                        overLapTestRatioValueArray[1] = (1 > endRatio) ? endRatio : 1;
                    } else {
                        // The filter above leaves endRatio exactly 0 here, a single touch at the
                        // first line's start; the later branch likewise has startRatio exactly 1.
                        overLapTestRatioValueArray = new float[] { 0.f };
                    }
                } else {
                    overLapTestRatioValueArray = new float[] { 1.f };
                }
            }

            // 若有殘下的交集，以線屬性驗證合法點
            if (overLapTestRatioValueArray != null
                    && lineAType.intersectRatioValidation(0) && lineBType.intersectRatioValidation(0)) {
                // Each line type filters the overlap ratios, and the longer filtered list is kept,
                // the second line's on a tie.
                float[] aStaticValidIntersectRatios = lineAType.overlapRatioValidation(0, overLapTestRatioValueArray);
                float[] bStaticValidIntersectRatios = lineBType.overlapRatioValidation(0, overLapTestRatioValueArray);

                // 處理線屬性重疊
                float[] allStaticValidIntersectRatios = aStaticValidIntersectRatios.length > bStaticValidIntersectRatios.length ? aStaticValidIntersectRatios : bStaticValidIntersectRatios;
                // 將比例轉成絕對座標
                ret = new MLPoint[allStaticValidIntersectRatios.length];
                for (int validIntPointIndex = 0; validIntPointIndex < allStaticValidIntersectRatios.length; validIntPointIndex++) {
                    float validRatio = allStaticValidIntersectRatios[validIntPointIndex];
                    ret[validIntPointIndex] = MLPoint.plus(p1, new MLPoint(validRatio * p13.x, validRatio * p13.y));
                }
            }
        }

        return ret;
    }
}
