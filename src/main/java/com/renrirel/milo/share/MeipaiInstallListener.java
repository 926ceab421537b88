/*
 * Listener for the install prompt that ShareTouchEvent.onClick shows when the Meipai app is
 * missing. Only an "ok" answer, matched without regard to case, opens a fixed download address in
 * a viewer through the event's activity.
 */
package com.renrirel.milo.share;

import android.content.Intent;
import android.net.Uri;

import com.renrirel.milo.dialog.WarningDialog;

final class MeipaiInstallListener implements WarningDialog.OnRequestResult {
    final ShareTouchEvent event;

    MeipaiInstallListener(ShareTouchEvent paramShareTouchEvent) {
        this.event = paramShareTouchEvent;
    }

    @Override
    public final void onCancel(String paramString) {
    }

    @Override
    public final void onRequestResult(String paramString) {
        // A null answer would throw NullPointerException here, and any answer other than ok does
        // nothing.
        if (paramString.equalsIgnoreCase("ok")) {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://meipai.dl.renvozo.com/meipai_renrirel.apk"));
            this.event.activity.startActivity(localIntent);
        }
    }
}
