/*
 * Draws the view's bouncing image every 20 ms until the shown flag is cleared or a hide is
 * requested, then clears the view. Each pass locks the canvas, draws under the holder lock, posts,
 * then grows or shrinks the scale.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Canvas;

/**
 * 해당 루프는 MLAccessoryScreenGestureView 의 망주 이미지를 그리는 작업을 합니다.
 *
 */
final class BounceDrawLoop implements Runnable {
    final MLAccessoryScreenGestureView view;

    BounceDrawLoop(MLAccessoryScreenGestureView accessoryScreenGestureView) {
        this.view = accessoryScreenGestureView;
    }

    public final void run() {
        // Set before the loop so the condition holds on entry; clearing it from outside, or an
        // interrupt during sleep, ends the loop.
        this.view.circleAreaShown = true;

        while (this.view.circleAreaShown && !this.view.hideRequested) {
            Canvas sCanvas = null;
            try {
                sCanvas = this.view.surfaceHolder.lockCanvas(null);

                synchronized (this.view.surfaceHolder) {
                    MLAccessoryScreenGestureView.drawLosingArea(this.view, sCanvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting happens in finally so a locked canvas is released even when drawing
                // throws.
                if (sCanvas != null)
                    this.view.surfaceHolder.unlockCanvasAndPost(sCanvas);
            }

            // dismissed acts as the direction flag: true shrinks, false grows. E.g. a scale rising
            // past 1.05 sets it true, and shrinking below 0.85 sets it false again.
            if (this.view.dismissed) {
                MLAccessoryScreenGestureView.shrinkLosing(this.view);
                if (this.view.losingScale < 0.85f)
                    this.view.dismissed = false;
            } else {
                MLAccessoryScreenGestureView.growLosing(this.view);
                if (this.view.losingScale > 1.05f) {
                    this.view.dismissed = true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                this.view.circleAreaShown = false;
            }
        }
        this.view.clear();
    }
}
