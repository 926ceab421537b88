/*
 * Dialog listener whose two callbacks are both empty, so no answer to the dialog leads to any
 * action from here.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.dialog.WarningDialog;

final class NetworkWarningListener implements WarningDialog.OnRequestResult {
    final ShareNetwork network;

    NetworkWarningListener(ShareNetwork paramNetwork) {
        this.network = paramNetwork;
    }

    @Override
    public final void onCancel(String paramString) {
    }

    @Override
    public final void onRequestResult(String paramString) {
    }
}
