/*
 * Effects are started from the caller's thread and drawn by worker loops. The loops lock this
 * surface and call the package-level static helpers, which read and step the shared scale and
 * radius fields. Flags keep each effect to one thread: circleAreaVisible allows one pulse until
 * hideCicleArea, circleAreaShown one bounce and cursorRunning one cursor ring. hideRequested, set
 * by hideCicleArea, blocks a new bounce while it stays set.
 */
package com.renrirel.milokit.accessory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Polygon2D;

/**
 * A see-through layer over the camera that draws touch feedback: the target circle pulsing in
 * while content is dragged, a bouncing circle where a drag has left the target, the cursor ring
 * after a tap, and the sticker areas. Each effect runs on its own thread (PulseDrawLoop,
 * BounceDrawLoop, FadeOutRenderLoop).
 */
public class MLAccessoryScreenGestureView extends SurfaceView {

    SurfaceHolder surfaceHolder;

    /**
     * True once a bounce thread has been started; cleared by hideCicleArea.
     */
    boolean circleAreaShown = false;
    boolean circleAreaDone = false;
    boolean hideRequested = false;
    boolean dismissed = false;
    /**
     * The radius factor of the bounce circle, stepped by 0.01 in shrinkLosing and growLosing.
     */
    float losingScale = 1.0f;

    /**
     * Restarts at 10% of cursorMaxRadius on each startCursorAnimation call; finishCursor sets it
     * to 0.
     */
    float cursorRadius = 0f;
    /**
     * A sixteenth of the given width: 67.5 px for a width of 1080.
     */
    float cursorMaxRadius;
    float circleRadius = 0f;
    /**
     * The factor on circleRadius for the pulse; prepareCircleArea sets it to 0.8 and each
     * updateCircleArea call adds 0.02, so ten updates bring it to about 1.0.
     */
    float circleRadiusScale = 1.0f;
    Paint circleStrokePaint;
    Paint circleFillPaint;

    private final Paint cursorPaint;
    private MLPoint circleCenter = new MLPoint();
    private MLPoint losingPoint = new MLPoint();
    private MLPoint cursorPoint = new MLPoint();
    private boolean circleAreaVisible = false;
    private boolean cursorRunning = false;

    public MLAccessoryScreenGestureView(Context context, MLSize size) {
        super(context);
        surfaceHolder = getHolder();
        // The translucent format lets the camera below show through wherever the canvas is
        // cleared.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

        circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 1/120 of the width: 9 px for 1080.
        circleStrokePaint.setStrokeWidth(size.width / 120f);
        // Alphas out of 255: stroke 180, fill 70, cursor 200.
        circleStrokePaint.setColor(Color.argb(180, 255, 255, 255));
        circleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setColor(Color.argb(70, 255, 255, 255));
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(size.width / 120f);
        cursorPaint.setColor(Color.argb(200, 255, 255, 255));

        cursorMaxRadius = size.width / 16f;
    }

    /**
     * Shows the area that content may be dragged in; it pulses in once per interaction.
     */
    public void showCircleArea(MLTrackerMode trackerMode, MLPoint objectCenter, float radius, MLPoint touchPoint) {
        // Calls after the first are ignored until hideCicleArea resets circleAreaVisible.
        if (circleAreaVisible) {
            return;
        }
        circleAreaVisible = true;
        // The centre point is kept by reference, not copied.
        circleCenter = objectCenter;
        circleRadius = radius;
        new Thread(new PulseDrawLoop(this, trackerMode)).start();
    }

    /**
     * Shows where the finger is once a drag has left the area, bouncing until hidden.
     */
    public void showCircleAreaLosingTracker(MLPoint touchPoint) {
        // Updated on every call, so a running bounce follows the finger without a new thread.
        losingPoint = touchPoint;
        if (!circleAreaShown && !hideRequested) {
            circleAreaShown = true;
            new Thread(new BounceDrawLoop(this)).start();
        }
    }

    public void hideCicleArea() {
        circleAreaVisible = false;
        circleAreaDone = false;
        circleAreaShown = false;
        hideRequested = true;
        // Runs DelayedFlagResetRunnable on its own thread; clear then wipes the surface from the
        // calling thread.
        new Thread(new DelayedFlagResetRunnable(this)).start();
        clear();
    }

    /** Outlines a sticker's touch area. */
    public void showStickerArea(Polygon2D area) {
        Canvas canvas = null;
        try {
            // lockCanvas returns null while the surface is not ready, and nothing is drawn then.
            canvas = surfaceHolder.lockCanvas(null);
            if (canvas != null) {
                Path path = new Path();
                // The polygon needs at least one vertex; it is outlined with the cursor paint and
                // closed back to its first vertex.
                path.moveTo(area.vertices[0].x, area.vertices[0].y);
                for (int i = 1; i < area.vertices.length; i++) {
                    path.lineTo(area.vertices[i].x, area.vertices[i].y);
                }
                path.close();
                canvas.drawPath(path, cursorPaint);
            }
        } finally {
            if (canvas != null) {
                // Because this is in the finally block, the canvas is posted even if drawing
                // throws.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /** A ring that grows at the point and fades away; a new point restarts it there. */
    public void startCursorAnimation(MLPoint point) {
        cursorPoint = point;
        // A repeat call resets the radius and the point, so the running loop restarts at the new
        // point.
        cursorRadius = cursorMaxRadius * 0.1f;
        if (!cursorRunning) {
            cursorRunning = true;
            new Thread(new FadeOutRenderLoop(this)).start();
        }
    }

    public void clear() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas(null);
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    void drawCircleArea(Canvas canvas, float radius) {
        // Clearing first leaves only this frame's circle; the fill is drawn before the stroke so
        // the outline lies on top.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(circleCenter.x, circleCenter.y, radius, circleFillPaint);
        canvas.drawCircle(circleCenter.x, circleCenter.y, radius, circleStrokePaint);
    }

    static void drawLosingArea(MLAccessoryScreenGestureView view, Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Example: a 67.5 px maximum radius at scale 0.9 gives 60.75 px.
        float radius = view.cursorMaxRadius * view.losingScale;
        canvas.drawCircle(view.losingPoint.x, view.losingPoint.y, radius, view.circleFillPaint);
        canvas.drawCircle(view.losingPoint.x, view.losingPoint.y, radius, view.circleStrokePaint);
    }

    static void shrinkLosing(MLAccessoryScreenGestureView view) {
        view.losingScale -= 0.01f;
    }

    static void growLosing(MLAccessoryScreenGestureView view) {
        view.losingScale += 0.01f;
    }

    static void drawCursor(MLAccessoryScreenGestureView view, Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(view.cursorPoint.x, view.cursorPoint.y, view.cursorRadius, view.cursorPaint);
    }

    static void finishCursor(MLAccessoryScreenGestureView view) {
        view.cursorRadius = 0f;
        // Clearing cursorRunning lets the next startCursorAnimation call start a new thread.
        view.cursorRunning = false;
    }

    /** The pulse starts at 80% of the radius, transparent. */
    static void prepareCircleArea(MLAccessoryScreenGestureView view) {
        view.circleRadiusScale = 0.8f;
    }

    static void updateCircleArea(MLAccessoryScreenGestureView view) {
        view.circleRadiusScale += 0.02f;
    }
}
