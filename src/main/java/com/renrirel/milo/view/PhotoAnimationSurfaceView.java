/*
 * Transparent surface that draws a bitmap animation for PhotoAnimationDialog. When the surface is
 * created, a ZoomDrawTask thread starts with this view and draws using the bitmap, target size and
 * holder kept in its fields. clearCanvas is a shared helper for wiping a frame.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrirel.amazingframework.utils.MLSize;

final class PhotoAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    Bitmap bitmap;
    int width;
    int height;
    SurfaceHolder holder;
    final PhotoAnimationDialog dialog;

    public PhotoAnimationSurfaceView(PhotoAnimationDialog dialog, Context context, MLSize animationSize, Bitmap bmp) {
        super(context);
        this.dialog = dialog;
        bitmap = bmp;
        holder = getHolder();
        // A transparent format lets the views behind the surface show through the undrawn areas.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        // The float size is truncated to whole pixels; for example, 320.9 becomes 320.
        width = (int) animationSize.width;
        height = (int) animationSize.height;
    }

    /**
     * Sets every pixel to transparent with CLEAR mode. A null canvas, which lockCanvas can return,
     * is skipped.
     */
    static void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing runs off the UI thread, and a new thread is started each time the surface is
        // created.
        new Thread(new ZoomDrawTask(this)).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
