/*
 * Timer-thread task for MyVideoActivity. Each tick stores a main-looper Handler in the activity,
 * which stopProgressTimer checks, and posts a progress update, so the seek bar is only changed on
 * the UI thread.
 */
package com.renrirel.milo.mypage;

import android.os.Handler;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
    final MyVideoActivity mActivity;

    ProgressTimerTask(MyVideoActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void run()
    {
        mActivity.handler = new Handler(mActivity.getMainLooper());
        mActivity.handler.post(new ProgressUpdateRunnable(ProgressTimerTask.this));
    }
}
