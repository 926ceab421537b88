/*
 * TimerTask that computes the elapsed recording time from fragment.recordStartTime and posts it,
 * in seconds, to the delegate on the main thread.
 */
package com.renrirel.milokit.record;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs every 10 ms while recording: updates the fragment's recorded duration and tells the
 * delegate, on the UI thread, how many seconds have been recorded.
 */
final class RecordTimerTask extends TimerTask {
    final MLCameraFragment fragment;
    /**
     * Each task makes one handler, bound to the main looper whichever thread creates the task.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    RecordTimerTask(MLCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // nanoTime is divided down to milliseconds, so recordStartTime must come from the same
        // clock in milliseconds. For example, 2500000000 ns minus a start of 1000 ms gives 1500
        // ms.
        fragment.recordDurationMillis = System.nanoTime() / 1000 / 1000 - fragment.recordStartTime;
        final float seconds = fragment.recordDurationMillis / 1000.0f;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // isRecording is checked when the post runs, so ticks queued before recording
                // stopped are dropped.
                if (fragment.delegate != null && fragment.isRecording) {
                    fragment.delegate.onRecording(seconds);
                }
            }
        });
    }
}
