/*
 * Handles the answer to a mobile-data warning dialog for a ShareNetwork's activity. An ok answer,
 * matched without regard to case, saves CHECK_MOBILE_DATA as true and starts the share. Any other
 * answer, including one forwarded from onCancel, shows a long toast and dismisses the progress
 * dialog without starting the share.
 */
package com.renrirel.milo.share;

import android.widget.Toast;

import com.renrirel.cn.R;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milokit.utils.MLPreference;

final class MobileDataConfirmListener implements WarningDialog.OnRequestResult {
    final ShareNetwork network;

    MobileDataConfirmListener(ShareNetwork paramNetwork) {
        this.network = paramNetwork;
    }

    @Override
    public final void onCancel(String paramString) {
        // WarningDialog's cancel button answers here; onRequestResult handles it.
        onRequestResult(paramString);
    }

    @Override
    public final void onRequestResult(String paramString) {
        if (paramString.equalsIgnoreCase("ok")) {
            new MLPreference(this.network.activity).put("CHECK_MOBILE_DATA", true);
            this.network.activity.startShare();
            return;
        }
        Toast.makeText(this.network.activity, this.network.activity.getString(R.string.network_not_use_mobile_data_tip), 1).show();
        this.network.activity.progressDialog.dismiss();
    }
}
