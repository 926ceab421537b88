/*
 * Logs at debug level, under the main screen's tag, each tracker mode change the camera fragment
 * reports.
 */
package com.renrirel.milo;

import android.util.Log;

import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.milokit.record.MLCameraFragment;

/**
 * Told when the tracker switches between no target, a face and an object; the main screen only
 * notes it.
 */
final class MainTrackerManager implements MLCameraFragment.MLCameraTrackerManager {
    final MainActivity activity;

    MainTrackerManager(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void changedTrackerMode(MLTrackerMode trackerMode) {
        Log.d("MainActivity", "tracker mode: " + trackerMode);
    }
}
