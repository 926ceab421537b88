package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Weixin;

/**
 * Runnable that, when run, calls Weixin.shareToWeixin with the share activity and 1, where
 * WeixinSessionShareRunnable passes 0.
 */
final class WeixinTimelineShareRunnable implements Runnable
{
  final ShareActivity activity;

  WeixinTimelineShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Weixin.shareToWeixin(this.activity, 1);
  }
}
