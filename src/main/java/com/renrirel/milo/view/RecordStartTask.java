/*
 * Runs on the UI thread once RecordPressWaiter sees a long press: it shows the recording state,
 * calls the delegate's recordStart if a delegate is set, and logs when logEnabled is on.
 */
package com.renrirel.milo.view;

import android.util.Log;

final class RecordStartTask implements Runnable {

    final RecordPressWaiter pressWaiter;

    RecordStartTask(RecordPressWaiter pressWaiter) {
        this.pressWaiter = pressWaiter;
    }

    @Override
    public final void run() {
        pressWaiter.button.showRecordingState();

        if (pressWaiter.button.delegate != null)
            pressWaiter.button.delegate.recordStart();

        if (pressWaiter.button.logEnabled)
            Log.d("RecordButton", " long startRecording ");
    }
}
