/*
 * Runnable that, when run, calls Weixin.shareToWeixin with the share activity and 0, where
 * WeixinTimelineShareRunnable passes 1.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Weixin;

final class WeixinSessionShareRunnable implements Runnable {
    final ShareActivity activity;

    WeixinSessionShareRunnable(ShareActivity paramShareActivity) {
        this.activity = paramShareActivity;
    }

    @Override
    public final void run() {
        Weixin.shareToWeixin(this.activity, 0);
    }
}
