/*
 * Waits for a layout pass in which the record button bar has a height, hands that height to the
 * record tip once, then unregisters itself so later layouts leave the tip alone.
 */
package com.renrirel.milo;

import android.view.ViewTreeObserver;

/**
 * Once the main screen is laid out, puts the record tip just above the record button bar and
 * stops listening.
 */
final class RecordTipPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    RecordTipPositioner(MainActivity activityP) {
        activity = activityP;
    }

    @Override
    public void onGlobalLayout() {
        // Passes where the bar still has height 0 are skipped, since it has not been measured yet.
        if (!activity.listenerTriggered && activity.recordButtonContainer.getHeight() > 0) {
            activity.listenerTriggered = true;
            activity.recordTipView.initPosition(activity.recordButtonContainer.getHeight());
            MainActivity.removeGlobalLayoutListener(activity.recordTipView.getViewTreeObserver(), this);
        }
    }
}
