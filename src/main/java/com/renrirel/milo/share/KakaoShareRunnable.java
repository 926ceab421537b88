/*
 * Runnable that, when run, passes the share activity to Kakao.shareToKakao to perform the Kakao
 * share.
 */
package com.renrirel.milo.share;

import com.renrirel.milo.share.sns.Kakao;

final class KakaoShareRunnable implements Runnable
{
  final ShareActivity activity;

  KakaoShareRunnable(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public final void run()
  {
    Kakao.shareToKakao(this.activity);
  }
}
