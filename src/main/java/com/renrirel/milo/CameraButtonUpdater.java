/*
 * Runnable that syncs the camera-switch and record buttons with the camera fragment's recording
 * flag: while recording it sets a fixed drawable; otherwise it restores the selector and
 * re-enables both buttons.
 */
package com.renrirel.milo;

import com.renrirel.cn.R;

final class CameraButtonUpdater implements Runnable {
    final MainActivity activity;
    CameraButtonUpdater(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void run() {
        if (activity.mCameraFragment.isRecording)
            activity.switchCameraButton.setBackgroundResource(R.drawable.top_camera02);
        else {
            activity.switchCameraButton.setBackgroundResource(R.drawable.selector_switch_camera);
            activity.switchCameraButton.setEnabled(true);
            activity.recordButton.setEnabled(true);
        }
    }
}
