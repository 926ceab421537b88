/*
 * Runs a one-shot timer on the main looper for touches. An ACTION_DOWN cancels any pending run and
 * posts longPressRunnable after the system long-press timeout. stopTimeout withdraws the post, and
 * timerFired clears the waiting flag once it has run. The waiting flag tells whether a post is
 * pending, so stopTimeout removes callbacks only in that case.
 */
package com.renrirel.milokit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells its listener when a touch has been held for the system's long-press time. A press
 * starts the timer; the caller stops it (stopTimeout) when the finger lifts or moves farther
 * than mScaledTouchSlope.
 */
public class MLLongPressChecker {

    public interface MLLongPressListener {
        void onLongPressed();
    }

    public final int mScaledTouchSlope;
    MLLongPressListener listener;
    View view;

    /**
     * The handler is bound to the main looper, so the posted runnable runs on the UI thread
     * whichever thread delivers the touch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPressRunnable = new LongPressRunnable(this, (byte) 0);
    private boolean waiting;

    public MLLongPressChecker(Context context) {
        mScaledTouchSlope = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLongPressListener(MLLongPressListener listener) {
        this.listener = listener;
    }

    /**
     * A press on v (re)starts the timer; other events leave it as it is.
     */
    public void deliverMotionEvent(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cancelling first means a second press restarts the countdown rather than leaving two
            // runs queued.
            stopTimeout();
            view = v;
            waiting = true;
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
    }

    public void stopTimeout() {
        if (waiting) {
            handler.removeCallbacks(longPressRunnable);
            waiting = false;
        }
    }

    /**
     * The timer has fired.
     */
    static void timerFired(MLLongPressChecker checker) {
        checker.waiting = false;
    }
}
