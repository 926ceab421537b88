/*
 * Only user drags take effect here. Each change pauses playback, which stops the timer so it
 * cannot move the bar during the drag, and then seeks the video to the bar value in milliseconds.
 * Updates from ProgressUpdateRunnable arrive with fromUser false and are ignored, which avoids a
 * feedback loop. Playback does not resume after a drag; the user has to press play.
 */
package com.renrirel.milo.mypage;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final MyVideoActivity mActivity;

    VideoSeekBarListener(MyVideoActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            mActivity.pausePlayback();
            mActivity.videoView.seekTo(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
