/*
 * Bundles one set of facial results: 78 feature points, 28 expression values, 6 pose values and a
 * warnings code. The no-arg constructor fills placeholder values, and clone produces an
 * independent copy of every array.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;

import java.util.Arrays;

public class MLFacialFeature {
    public MLPoint[] fFeaturePoints;
    public float[] fExpression;
    public float[] fFacePose;
    public int iWarnings;

    public MLFacialFeature() {
        this.fFeaturePoints = new MLPoint[78];
        this.fFacePose = new float[6];
        this.fExpression = new float[28];
        for (int i = 0; i < 78; i++) {
            this.fFeaturePoints[i] = new MLPoint();
        }
        // Pose values and iWarnings start at -1, while all expression values start at 0.
        for (int i2 = 0; i2 < 6; i2++) {
            this.fFacePose[i2] = -1.0f;
        }
        for (int i3 = 0; i3 < 28; i3++) {
            this.fExpression[i3] = 0.0f;
        }
        this.iWarnings = -1;
    }

    /**
     * Stores the given arrays as they are, without copying or checking their lengths.
     */
    public MLFacialFeature(MLPoint[] fFeaturePoints, float[] fFacePose, float[] fExpression, int iWarnings) {
        this.fFeaturePoints = fFeaturePoints;
        this.fFacePose = fFacePose;
        this.fExpression = fExpression;
        this.iWarnings = iWarnings;
    }

    @Override
    public MLFacialFeature clone() {
        // Copies the arrays at their actual lengths rather than the fixed 78, 6 and 28, and copies
        // the points through MLPoint.clonePoints.
        return new MLFacialFeature(MLPoint.clonePoints(this.fFeaturePoints), Arrays.copyOf(this.fFacePose, this.fFacePose.length), Arrays.copyOf(this.fExpression, this.fExpression.length), this.iWarnings);
    }
}
