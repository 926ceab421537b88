/*
 * Shows one saved item. A .jpg or .png is drawn into an ImageView with Glide, and setup ends
 * there. A video plays in a VideoView with a play/pause button and a seek bar, and it starts by
 * itself once prepared. startPlayback starts a Timer whose task posts seek-bar updates to the main
 * thread, and pausePlayback and onPause stop it. The share and delete actions receive the bare
 * file name.
 */
package com.renrirel.milo.mypage;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.dialog.VideoDeleteDialog;
import com.renrirel.milo.share.ShareActivity;
import com.renrirel.milokit.utils.MLFilePath;

import java.util.Timer;
import java.util.TimerTask;

public class MyVideoActivity extends MLActivity implements View.OnClickListener
{
    private Button playButton;

    private String videoFileName;
    private String videoPath;

    VideoView videoView;

    SeekBar seekBar;

    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Assigned by every timer tick. stopProgressTimer uses it, along with the timer, to tell
     * whether there is anything to stop.
     */
    Handler handler;

    private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(MyVideoActivity.this);

    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(MyVideoActivity.this);

    private SeekBar.OnSeekBarChangeListener seekListener = new VideoSeekBarListener(MyVideoActivity.this);

    /**
     * The isPlaying guard keeps a second timer from starting while one is already running.
     */
    final void startPlayback()
    {
        if (videoView.isPlaying() == false)
        {
            videoView.start();
            playButton.setBackgroundResource(R.drawable.selector_video_pause);

            progressTimer = new Timer();
            progressTask = new ProgressTimerTask(MyVideoActivity.this);
            // No delay and a 1 ms period, so the seek bar is refreshed as often as the timer
            // thread can run.
            progressTimer.schedule(progressTask, 0, 1);
        }
    }

    final void pausePlayback()
    {
        videoView.pause();
        playButton.setBackgroundResource(R.drawable.selector_video_play);
        stopProgressTimer();
    }

    private void stopProgressTimer()
    {
        // Nulls all three fields so the next startPlayback builds a fresh Timer, because a
        // cancelled java.util.Timer cannot schedule tasks again.
        if(progressTimer != null || handler != null)
        {
            if (progressTask != null)
            {
                progressTask.cancel();
            }
            if (progressTimer != null)
            {
                progressTimer.cancel();
                // Removes the cancelled tasks from the timer's queue.
                progressTimer.purge();
            }
            progressTask = null;
            progressTimer = null;
            handler = null;
        }
    }

    public void goBack(View v)
    {
        finish();
    }

    public void moveShareActivity(View v)
    {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("from", "mywork");
        // The "videoPath" extra carries only the file name, not the full path.
        intent.putExtra("videoPath", videoFileName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.my_video_play_button:
                if (!videoView.isPlaying())
                {
                    startPlayback();
                }
                else
                {
                    pausePlayback();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);

        Bundle extras = getIntent().getExtras();
        // The "videoFileName" extra is required; without it, this line or the endsWith check below
        // throws NullPointerException.
        videoFileName = extras.getString("videoFileName");

        videoPath = MLFilePath.VIDEO_FILE_PATH + videoFileName;

        // For images, setup returns early, so the play button, seek bar and video view stay null
        // and unwired.
        if (videoFileName.endsWith(".jpg") || videoFileName.endsWith(".png"))
        {
            ImageView imageView = (ImageView) findViewById(R.id.my_photo_image_view);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getBaseContext()).load(videoPath).into(imageView);

            return;
        }

        playButton = (Button) findViewById(R.id.my_video_play_button);
        seekBar = (SeekBar) findViewById(R.id.my_video_play_seek_bar);
        videoView = (VideoView) findViewById(R.id.my_video_play_view);

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);

        View parentView = findViewById(R.id.parent_view);
        // Forces a 3:4 portrait frame. For example, a 1080 px width gives a 1440 px height.
        parentView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 4 / 3;

        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);

        playButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the progress updates when the screen is paused.
        stopProgressTimer();
    }

    public void showDeleteVideoDialog(View v)
    {
        // The delete dialog receives the bare file name.
        VideoDeleteDialog dialog = new VideoDeleteDialog(MyVideoActivity.this, videoFileName);
        dialog.show();
    }
}
