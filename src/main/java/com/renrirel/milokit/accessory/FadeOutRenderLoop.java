/*
 * Animates the view's cursor for dismissal: it grows, holds, then shrinks until the radius is no
 * longer positive, after which the view is cleared and finishCursor runs. Each frame draws under
 * the surface holder lock and posts the canvas.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Canvas;

/**
 * 해당 루프는 MLAccessoryScreenGestureView 를 제거할 때 사용됩니다.
 *
 */
final class FadeOutRenderLoop implements Runnable {
    final MLAccessoryScreenGestureView view;

    FadeOutRenderLoop(MLAccessoryScreenGestureView accessoryScreenGestureView) {
        this.view = accessoryScreenGestureView;
    }

    public final void run() {
        Canvas sCanvas = null;
        int t = 0;
        // growing and t form a small state machine: grow while at or under 1.2 times the max
        // radius, then count five frames above it before switching to shrink.
        boolean growing = true;

        while (this.view.cursorRadius > 0.0f) {
            try {
                sCanvas = this.view.surfaceHolder.lockCanvas(null);

                synchronized (this.view.surfaceHolder) {
                    MLAccessoryScreenGestureView.drawCursor(this.view, sCanvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sCanvas != null)
                    this.view.surfaceHolder.unlockCanvasAndPost(sCanvas);
            }
            if (!growing) {
                // Shrinks by 8% of the max radius per frame; e.g. from 1.2 times max it takes
                // about 15 frames to reach zero and end the loop.
                this.view.cursorRadius -= this.view.cursorMaxRadius * 0.08f;
            } else if (this.view.cursorRadius > this.view.cursorMaxRadius * 1.2f) {
                t++;
                if (t == 5) {
                    growing = false;
                }
            } else {
                view.cursorRadius += view.cursorMaxRadius * 0.06f;
            }
            try {
                // Sleep scales with radius at 0.43 ms per pixel, floored at a fifth of the max
                // radius; e.g. max 100 and radius 50 gives 21 ms, while radius 20 gives 8, raised
                // to 20.
                int v = (int) (this.view.cursorRadius * 0.43f);
                if (((float) v) < this.view.cursorMaxRadius / 5.0f) {
                    v = (int) (this.view.cursorMaxRadius / 5.0f);
                }
                Thread.sleep((long) v);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        this.view.clear();
        MLAccessoryScreenGestureView.finishCursor(this.view);
    }
}
