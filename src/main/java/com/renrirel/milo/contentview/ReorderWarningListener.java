/*
 * Answers the warning shown before reordering when clips exist. Cancel dismisses the dialog.
 * Confirm resets the global clip data and the record status clip views, then opens ReorderActivity
 * through the content view.
 */
package com.renrirel.milo.contentview;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.reorder.ReorderActivity;
import com.renrirel.milokit.utils.MLGlobalData;

final class ReorderWarningListener implements WarningDialog.OnRequestResult {
    final ContentView contentView;
    final WarningDialog dialog;

    ReorderWarningListener(ContentView contentViewP, WarningDialog dialogP){
        contentView = contentViewP;
        dialog = dialogP;
    }

    @Override
    public void onCancel(String tag) {
        dialog.dismiss();
        }

    @Override
    public void onRequestResult(String tag) {
        MLGlobalData.getInstance().reset(); // reset globalData
        ((MainActivity) contentView.context).mRecordStatusView.removeAllClipView(); // reset recordStatusView
        contentView.openActivity(ReorderActivity.class);
    }
}
