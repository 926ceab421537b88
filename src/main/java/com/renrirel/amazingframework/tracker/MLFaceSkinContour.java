/*
 * Holds a fixed array of 32 points, each a fresh default MLPoint, so no slot starts null.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;

public class MLFaceSkinContour {
    public MLPoint[] m_pPoints = new MLPoint[32];

    public MLFaceSkinContour() {
        for (int i = 0; i < 32; i++) {
            this.m_pPoints[i] = new MLPoint();
        }
    }
}
