/*
 * Checks whether the device has a connected network, and shows the shared no-network warning
 * dialog on the store screen. The dialog's cancel handling goes to NetworkWarningListener, which
 * can close the activity.
 */
package com.renrirel.milo.network.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrirel.cn.R;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.store.StoreActivity;

public class NetworkStatusUtils {
    /**
     * Returns false when there is no active network, when the active network is not connected, and
     * also when the lookup throws, so callers treat any error as being offline.
     */
    public static boolean networkStatusCheck(Context context) {

        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            isConnected = (networkInfo != null && networkInfo.isConnected());
        } catch(Exception err) {
            err.printStackTrace();
        }

        return isConnected;
    }

    /**
     * The context must be a StoreActivity because it is cast without a check. The isFinishing
     * guard skips showing a dialog on an activity that is closing, which Android would reject. The
     * text is only set when the dialog is actually shown.
     */
    public static void networkWarningDialog(Context context, boolean finishOnCancel) {
        WarningDialog warningDialog = new WarningDialog(context);
        warningDialog.setOnRequestResultListener(new NetworkWarningListener(finishOnCancel, context));
        if (!((StoreActivity) context).isFinishing()) {
            warningDialog.show();
            warningDialog.confirmButtonExist(false);
            warningDialog.setContentText("", context.getString(R.string.dialog_network_warning_title));
            warningDialog.setButtonText("", context.getString(R.string.dialog_network_warning_ok));
        }
    }

}
