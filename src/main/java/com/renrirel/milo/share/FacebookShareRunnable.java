/*
 * Runnable that, when run, passes the share activity to Facebook.shareContent to perform the
 * Facebook share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Facebook;

final class FacebookShareRunnable implements Runnable
{
  final ShareActivity activity;

  FacebookShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Facebook.shareContent(this.activity);
  }
}
