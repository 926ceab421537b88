/*
 * Builds a simple face from a rectangle. The rectangle is copied, and two eye points are placed a
 * quarter of its width left and right of its center. The eyes are therefore half the width apart;
 * a width of 200 gives eye offsets of ±50 and a getFaceScale of 100. The Temp methods change
 * rect.y on each call, while the eye points stay as computed at construction.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLCircle2D;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;

public class MLObjectFace {
    public MLPoint eyeCenter;
    public MLRect rect;
    public MLPoint lEye;
    public MLPoint rEye;

    public MLObjectFace(MLRect r) {

        rect = r.clone();

        MLPoint center = rect.center();
        float eyeOffset = rect.width / 4f;

        lEye = MLPoint.plus(center,  new MLPoint(-eyeOffset, 0));
        rEye = MLPoint.plus(center,  new MLPoint(eyeOffset, 0));
        eyeCenter = MLPoint.getCenter(lEye, rEye);

    }

    public MLPoint[] getEyeContourPoints() {
        // Returns the corners of the rectangle after updateHeight is applied with half the current
        // height.
        MLRect r = this.rect.updateHeight(rect.height/2f);
        return r.getPoints();
    }

    public MLPoint[] getEyeContourPointsTemp(int height) {
        // Integer arithmetic: 480 becomes 640, and 100 becomes 133.
        height = height * 4 / 3;
        // Flips y against the scaled height and writes it back into this.rect. A second call with
        // the same height restores the original y, since H - (H - y - h) - h = y.
        this.rect.y = height - this.rect.y - this.rect.height;
        MLRect r = new MLRect(this.rect.x, this.rect.y, this.rect.width, this.rect.height).updateHeight(rect.height/2f);
        return r.getPoints();
    }

    public MLCircle2D getFaceCircle() {
        // The circle is centered between the eyes, which is the rectangle center, and its radius
        // is half the width.
        return new MLCircle2D(eyeCenter.clone(), rect.width/2f);
    }

    public MLPoint[] getFaceContourPoints() {
        return rect.getPoints();
    }

    public MLPoint[] getFaceContourPointsTemp(int height) {
        // Applies the same scaling and in-place y flip as getEyeContourPointsTemp, so alternating
        // calls to the two methods keep flipping the same rectangle.
        height = height * 4 / 3;
        this.rect.y = height - this.rect.y - this.rect.height;
        MLPoint[] points = new MLRect(this.rect.x, this.rect.y, this.rect.width, this.rect.height).getPoints();
        return points;
    }

    public float getFaceScale() {
        return MLPoint.getDistance(lEye, rEye);
    }

}
