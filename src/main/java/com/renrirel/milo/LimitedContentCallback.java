/*
 * Refreshes the main screen's theme panel when the limited content manager reports that its load
 * is done.
 */
package com.renrirel.milo;

import com.renrirel.milo.limited.LimitedContentManager;

/**
 * Rebuilds the theme panel on the UI thread once the limited contents are known, so their pages
 * come first.
 */
final class LimitedContentCallback implements LimitedContentManager.LimitedContentManagerListener {
    final MainActivity activity;

    LimitedContentCallback(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void contentDidLoad() {
        // contentView is a view, so its refresh is posted to the UI thread whatever thread reports
        // the load.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.contentView.refresh();
            }
        });
    }
}
