package com.renrirel.milo;

import android.util.Log;

import com.renrirel.milo.view.RecordStatusView;
import com.renrirel.milokit.utils.MLGlobalData;

import java.io.IOException;

// Walkthrough: what the Activity should do when it receives the delete/finish button events from recordStatusView
final class RecordStatusDelegate implements RecordStatusView.Delegate {
    final MainActivity activity;
    RecordStatusDelegate(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void recordStatusViewPushedDeleteButton() {
        // The size check makes deleting with no clips a no-op. An IOException from removing the
        // clip is only logged, and the clip list may then be left unchanged.
        if (MLGlobalData.getInstance().getClips().size() > 0){
            try {
                MLGlobalData.getInstance().removeLastClip();
            } catch (IOException e) {
                Log.e("MainActivity", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void recordStatusViewPushedFinishButton(boolean isValid) {
        if (isValid){
            // The order matters: recording is stopped and the record button paused before the post
            // screen opens.
            activity.stopRecordingIfActive();
            activity.recordButton.onPause();
            activity.openPostActivity(); //open the PostActivity when finish button is pressed
        }
        else{
            activity.showMinimumRecordTip();
        }
    }
}
