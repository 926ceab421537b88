package com.renrirel.milo.view;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Animates the bitmap shrinking toward the top-left corner, drawing one frame per step, then
 * reports the end through the dialog's animation listener.
 */
final class ZoomDrawTask implements Runnable {
    final PhotoAnimationSurfaceView owner;

    ZoomDrawTask(PhotoAnimationSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final int width = owner.bitmap.getWidth();
        final int height = owner.bitmap.getHeight();

        Rect rectSrc = new Rect(0, 0, width, height);
        Rect rectDest = null;
        Canvas canvas = null;
        // Each frame shrinks the drawn area by 7% of its starting size
        int stepWidth = Math.max(1, (int) (owner.width * 0.07f));
        int stepHeight = Math.max(1, (int) (owner.height * 0.07f));

        // Loops while either side is still larger than its step; each step is at least one pixel,
        // so both sides keep shrinking and the loop ends.
        while ((owner.width > stepWidth || owner.height > stepHeight)) {
            // The destination is captured before shrinking, so the first frame draws at full size.
            rectDest = new Rect(0, 0, owner.width, owner.height);
            owner.width -= stepWidth;
            owner.height -= stepHeight;

            try {
                canvas = owner.holder.lockCanvas(null);
                synchronized (owner.holder) {
                    PhotoAnimationSurfaceView.clearCanvas(canvas);
                    canvas.drawBitmap(owner.bitmap, rectSrc, rectDest, null);
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // The canvas is posted only if locking succeeded; a null canvas makes the drawing
                // step throw, which is caught above.
                if (canvas != null)
                    owner.holder.unlockCanvasAndPost(canvas);
            }

            try {
                // Roughly 8 ms between frames.
                Thread.sleep(8);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        owner.dialog.animationListener.endAnimation();
    }
}
