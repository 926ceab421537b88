/*
 * Passes the expression of each trigger animation that starts in the accessory view on to the
 * trigger hint view.
 */
package com.renrirel.milo;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milokit.accessory.MLAccessory3DView;

/**
 * Once the user makes the expression the main hint asks for, the hint has done its work and is
 * hidden. The render thread reports it, so the view is touched on the UI thread.
 */
final class MainTriggerMonitor implements MLAccessory3DView.MLTriggerMonitor {
    final MainActivity activity;

    MainTriggerMonitor(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void didStartTriggerAnimation(final MLExpressionType type) {
        // type is final so the posted task can read it when it runs later on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.triggerHintView.hideMainTriggerHint(type);
            }
        });
    }
}
