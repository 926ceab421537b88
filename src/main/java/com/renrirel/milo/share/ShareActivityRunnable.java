/*
 * Runnable that, when run, calls the share activity's returnToMainActivity.
 */
package com.renrirel.milo.share;

final class ShareActivityRunnable implements Runnable {
    final ShareActivity activity;

    ShareActivityRunnable(ShareActivity paramShareActivity) {
        this.activity = paramShareActivity;
    }

    @Override
    public final void run() {
        this.activity.returnToMainActivity();
    }
}
