/*
 * Runs on the UI thread and copies the VideoView position in milliseconds into the seek bar. The
 * bar's max is the duration set on prepare, so the two scales match. A post that arrives after a
 * pause does nothing, because the runnable checks isPlaying first.
 */
package com.renrirel.milo.mypage;

final class ProgressUpdateRunnable implements Runnable
{
    final ProgressTimerTask timerTask;

    ProgressUpdateRunnable(ProgressTimerTask progressTimerTask)
    {
        timerTask = progressTimerTask;
    }

    @Override
    public final void run()
    {
        if(timerTask.mActivity.videoView.isPlaying())
            timerTask.mActivity.seekBar.setProgress(timerTask.mActivity.videoView.getCurrentPosition());
    }
}
