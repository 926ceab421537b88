/*
 * Handles the network warning dialog: a confirm result does nothing, and a cancel closes the
 * StoreActivity only when the caller asked for that. The stored context must be a StoreActivity,
 * because the cancel path casts it.
 */
package com.renrirel.milo.network.helper;

import android.content.Context;

import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.store.StoreActivity;

final class NetworkWarningListener implements WarningDialog.OnRequestResult {
    final boolean finishOnCancel;
    final Context context;

    NetworkWarningListener(final boolean finishOnCancel, final Context context) {
        this.finishOnCancel = finishOnCancel;
        this.context = context;
    }

    @Override
    public final void onRequestResult(final String tag) {}

    @Override
    public final void onCancel(final String tag) {
        if(finishOnCancel) {
            ((StoreActivity) context).finish();
        }
    }
}
