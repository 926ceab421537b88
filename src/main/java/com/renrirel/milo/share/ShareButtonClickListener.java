/*
 * Click handler for the share button bar. It starts the share only when the activity's
 * ShareNetwork reports the network ready and the mobile-data check also passes; otherwise the
 * click does nothing here.
 */
package com.renrirel.milo.share;

import android.view.View;

final class ShareButtonClickListener implements View.OnClickListener {
    final ShareTouchEvent event;

    ShareButtonClickListener(ShareTouchEvent eventHandler){
        this.event = eventHandler;
    }

    @Override
    public final void onClick(View v) {
        if (this.event.activity.shareNetwork.isNetworkReady()) {
            if (this.event.activity.shareNetwork.checkMobileDataOption()) {
                this.event.activity.startShare();
            }
        }
    }
}
