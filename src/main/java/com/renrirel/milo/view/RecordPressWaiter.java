/*
 * Runs off the UI thread while the record button is held, checking every 100 ms whether the press
 * has lasted longer than longPressMillis; if so, it posts RecordStartTask to the UI thread.
 */
package com.renrirel.milo.view;

import android.app.Activity;

final class RecordPressWaiter implements Runnable {

    final RecordButton button;

    RecordPressWaiter(RecordButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        while (button.pressing) {
            // Recording starts once the press has been held long enough
            if (button.pressDuration > button.longPressMillis) {
                ((Activity) button.getContext()).runOnUiThread(new RecordStartTask(this));
                // Breaking here posts the start only once per press.
                break;
            }

            try {
                RecordButton.onPressTick(button);
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
