/*
 * Runnable that, when run, passes the share activity to Instagram.shareToInstagram to perform the
 * Instagram share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Instagram;

final class InstagramShareRunnable implements Runnable
{
  final ShareActivity activity;

  InstagramShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Instagram.shareToInstagram(this.activity);
  }
}
