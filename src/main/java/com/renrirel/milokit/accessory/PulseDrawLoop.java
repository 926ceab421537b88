/*
 * Draws the view's touch circle while its paint fades in, stopping once the radius scale passes
 * 1.0 or the flag is cleared. The colour depends on the tracker mode: red for Face, white
 * otherwise. Each frame sets both paints, draws under the surface holder lock, posts the canvas,
 * then advances the scale.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Canvas;
import android.graphics.Color;

import com.renrirel.amazingframework.tracker.MLTrackerMode;

/**
 * 해당 루프는 MLAccessoryScreenGestureView 의 터치 영역을 그리는 작업을 합니다.
 *
 */
final class PulseDrawLoop implements Runnable {
    final MLTrackerMode mode;
    final MLAccessoryScreenGestureView view;

    PulseDrawLoop(MLAccessoryScreenGestureView accessoryScreenGestureView, MLTrackerMode mlTrackerMode) {
        this.view = accessoryScreenGestureView;
        this.mode = mlTrackerMode;
    }

    public final void run() {
        Canvas sCanvas = null;
        // true keeps the loop running; it is cleared on normal exit, on interrupt, or from outside
        // to stop drawing.
        this.view.circleAreaDone = true;

        MLAccessoryScreenGestureView.prepareCircleArea(this.view);
        float fade = 0.0f;

        while (this.view.circleAreaDone) {
            // fade rises by 0.2 per frame, so alpha reaches roughly full strength after about five
            // frames, e.g. stroke alpha 90 and fill alpha 30 in Face mode.
            if (fade < 1.0f) {
                fade += 0.2f;
            }
            if (this.mode == MLTrackerMode.Face) {
                this.view.circleStrokePaint.setColor(Color.argb((int) (90.0f * fade), 255, 0, 0));
                this.view.circleFillPaint.setColor(Color.argb((int) (30.0f * fade), 255, 0, 0));
            } else {
                this.view.circleStrokePaint.setColor(Color.argb((int) (180.0f * fade), 255, 255, 255));
                this.view.circleFillPaint.setColor(Color.argb((int) (70.0f * fade), 255, 255, 255));
            }
            try {
                sCanvas = this.view.surfaceHolder.lockCanvas(null);

                synchronized (this.view.surfaceHolder) {
                    this.view.drawCircleArea(sCanvas, this.view.circleRadius * this.view.circleRadiusScale);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sCanvas != null)
                    this.view.surfaceHolder.unlockCanvasAndPost(sCanvas);
            }

            MLAccessoryScreenGestureView.updateCircleArea(this.view);
            // A scale above 1.0 ends the pulse at once, without sleeping, leaving the last drawn
            // frame on the surface.
            if (this.view.circleRadiusScale > 1.0f) {
                this.view.circleAreaDone = false;
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e2) {
                // An interrupt clears the flag, so the loop exits after this pass.
                this.view.circleAreaDone = false;
                e2.printStackTrace();
            }
        }

    }
}
