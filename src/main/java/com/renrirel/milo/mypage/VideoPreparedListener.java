/*
 * Runs once the VideoView's media is ready. It sets the seek bar max to the duration in
 * milliseconds, which matches the positions written by ProgressUpdateRunnable, and then starts
 * playback automatically.
 */
package com.renrirel.milo.mypage;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final MyVideoActivity mActivity;

    VideoPreparedListener(MyVideoActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        mActivity.seekBar.setMax(mediaPlayer.getDuration());
        mActivity.videoView.requestFocus();

        mActivity.startPlayback();
    }
}
