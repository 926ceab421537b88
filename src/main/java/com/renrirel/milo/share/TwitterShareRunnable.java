/*
 * Runnable that, when run, passes the share activity to Twitter.shareToTwitter to perform the
 * Twitter share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Twitter;

final class TwitterShareRunnable implements Runnable
{
  final ShareActivity activity;

  TwitterShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Twitter.shareToTwitter(this.activity);
  }
}
