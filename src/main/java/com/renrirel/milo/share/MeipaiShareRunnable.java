/*
 * Runnable that, when run, passes the share activity to Meipai.shareToMeiPai to perform that
 * share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Meipai;

final class MeipaiShareRunnable implements Runnable
{
  final ShareActivity activity;

  MeipaiShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Meipai.shareToMeiPai(this.activity);
  }
}
