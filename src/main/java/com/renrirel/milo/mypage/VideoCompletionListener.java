/*
 * When a video ends, pausePlayback resets the button and stops the timer, and the bar is set back
 * to 0. Pressing play then starts a new timer.
 */
package com.renrirel.milo.mypage;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MyVideoActivity mActivity;

    VideoCompletionListener(MyVideoActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        mActivity.pausePlayback();

        mActivity.seekBar.setProgress(0);
    }
}
