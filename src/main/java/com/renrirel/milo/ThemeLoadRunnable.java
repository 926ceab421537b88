/*
 * Runs on a worker thread and, only while MainActivity still needs it, stores ThemeManager's first
 * content in activity.firstContent for the UI thread to pick up.
 */
package com.renrirel.milo;

import com.renrirel.milo.model.ThemeManager;

/**
 * Reads the first content from its theme's files off the UI thread, so it is at hand when the
 * camera scene is ready.
 */
final class ThemeLoadRunnable implements Runnable {
    final MainActivity activity;

    ThemeLoadRunnable(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void run() {
        if (activity.needFirstContent) {
            activity.firstContent = ThemeManager.getInstance().getFirstContent();
        }
    }
}
