/*
 * Runnable that, when run, passes the share activity to Weibo.shareToWeibo to perform the Weibo
 * share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Weibo;

final class WeiboShareRunnable implements Runnable
{
  final ShareActivity activity;

  WeiboShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Weibo.shareToWeibo(this.activity);
  }
}
