/*
 * Handles the two answers of the warning dialog shown before opening the my-pages screen. Cancel
 * only dismisses the dialog. Confirm discards the camera's current content, resets the global
 * recording data and the clip views, then starts MyPagesActivity.
 */
package com.renrirel.milo;

import android.content.Intent;

import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.mypage.MyPagesActivity;
import com.renrirel.milokit.utils.MLGlobalData;

final class MyPagesWarningListener implements WarningDialog.OnRequestResult {
    final MainActivity activity;
    final WarningDialog dialog;

    MyPagesWarningListener(MainActivity activityP, WarningDialog dialogP){
        activity = activityP;
        dialog = dialogP;
    }

    @Override
    public void onCancel(String tag) {
        dialog.dismiss();
    }

    @Override
    public void onRequestResult(String tag) {
        activity.mCameraFragment.removeContent(true); // remove the current content
        MLGlobalData.getInstance().reset(); // reset globalData
        activity.mRecordStatusView.removeAllClipView(); // reset recordStatusView
        activity.startActivity(new Intent(activity.getBaseContext(), MyPagesActivity.class)); // open MyPagesActivity
    }
}
