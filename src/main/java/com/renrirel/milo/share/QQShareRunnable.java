/*
 * Runnable that, when run, passes the share activity to QQ.shareToQQ to perform the QQ share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.QQ;

final class QQShareRunnable implements Runnable {
    final ShareActivity activity;

    QQShareRunnable(ShareActivity paramShareActivity) {
        this.activity = paramShareActivity;
    }

    @Override
    public final void run() {
        QQ.shareToQQ(this.activity);
    }
}
