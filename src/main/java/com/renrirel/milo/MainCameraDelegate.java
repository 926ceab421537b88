/*
 * Handles the camera fragment's callbacks for the main screen. It closes the progress dialog when
 * the camera is ready or has failed, adds the first content once, shows the running clip time and
 * logs the rest.
 */
package com.renrirel.milo;

import android.util.Log;

import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.record.MLCameraFragment;

/**
 * The camera fragment's reports to the main screen: the scene is ready, the clip time runs, the
 * camera could not be opened.
 */
final class MainCameraDelegate implements MLCameraFragment.MLCameraDelegate {
    final MainActivity activity;

    MainCameraDelegate(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void recordFailure() {
        Log.w("MainActivity", "the clip was recorded with no tracked frame");
    }

    /**
     * Closes the progress dialog that onCreate and onResume open, and on the first ready of this
     * screen puts the first content on the camera.
     */
    @Override
    public void cameraFragmentReady() {
        activity.progressDialog.dismiss();
        // The flag makes the first content be added only once; a later ready, such as after
        // onResume, leaves the content as it is.
        if (activity.needFirstContent) {
            activity.needFirstContent = false;
            MLContentData firstContent = activity.firstContent;
            // Without a content handed to the activity, the first content of the themes is used.
            if (firstContent == null) {
                firstContent = ThemeManager.getInstance().getFirstContent();
            }
            activity.mCameraFragment.addContent(firstContent, true, true);
        }
    }

    @Override
    public void cameraOpenFailed() {
        Log.e("MainActivity", "the camera could not be opened");
        // The dialog is closed on failure too, so the screen does not stay blocked behind it.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onRecording(float time) {
        activity.mRecordStatusView.setCurrentTime(time);
    }

    @Override
    public void onStopRecording(float time) {
        Log.d("MainActivity", "clip recorded: " + time + " s");
    }

    @Override
    public void finishCheck() {
        Log.d("MainActivity", "clip written, " + activity.mRecordStatusView.mTotalTime + " s in all");
    }
}
