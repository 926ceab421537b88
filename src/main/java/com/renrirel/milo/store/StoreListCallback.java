/*
 * Completes the store list request for StoreActivity. On success it refreshes the adapter so
 * getCount reads the model's new total, then closes the loading dialog. On failure it closes the
 * dialog and shows the network warning.
 */
package com.renrirel.milo.store;

import com.renrirel.milo.network.callback.StoreListResponseCallback;
import com.renrirel.milo.network.helper.NetworkStatusUtils;

final class StoreListCallback extends StoreListResponseCallback {
    final StoreActivity activity;


    StoreListCallback(StoreActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public final void onFailure() {
        activity.progressDialog.dismiss();
        NetworkStatusUtils.networkWarningDialog(activity, true);
    }

    @Override
    public final void onSuccess() {
        activity.adapter.notifyDataSetChanged();
        activity.progressDialog.dismiss();
    }
}
