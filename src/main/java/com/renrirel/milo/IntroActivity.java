/*
 * Plays a bundled intro video, pausing it twice to show hint overlays, then opens MainActivity.
 * onCreate wires the views and the video, and the prepared callback schedules the face hint at one
 * third and the object hint at two thirds of the duration; any touch on the root view resumes a
 * paused video. When playback ends, onCompletion either shows a soft-key hint, whose button
 * finishes the intro, or finishes it directly through completeIntroAfterDelay, which writes a
 * preference and starts MainActivity a second later. onPause and onResume save and restore the
 * playback position, and onRequestPermissionsResult explains the first denied permission or else
 * completes the intro.
 */
package com.renrirel.milo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrirel.cn.R;
import com.renrirel.milokit.utils.MLAsyncTask;
import com.renrirel.milokit.utils.MLPreference;

public class IntroActivity extends MLActivity implements MediaPlayer.OnCompletionListener, View.OnTouchListener
{
    private final int stateCode        = 8198;

    private final int defaultState     = 0;

    ImageView faceHandView;
    ImageView objectHandView;

    TextView hintTextView;
    private TextView permissionTitleTextView;
    private TextView permissionTextView;
    private TextView permissionSettingTextView;

    VideoView videoView;

    /**
     * Playback position captured in onPause and sought back to in onResume; it is 0 until the
     * first pause, so the first onResume seeks to the start.
     */
    int               playbackPosition;

    private LinearLayout startContainer;
    private LinearLayout milo_textContainer;
    private RelativeLayout softKeyHintContainer;

    /**
     * The hint flags let each hint run at most once per activity instance, and videoCompleted
     * stops both hints and touch-resume once the video has ended.
     */
    boolean faceHintShown = false;
    boolean objectHintShown = false;
    private boolean videoCompleted = false;

    AnimationDrawable faceHandAnimation;

    public void onClickSoftKeyHintButton(View v)
    {
        // Disabling the button keeps a second tap from scheduling a second MainActivity launch.
        v.setEnabled(false);
        completeIntroAfterDelay();
    }

    private void resumeIntroVideo()
    {
        // Hides both hint overlays together, because the caller does not know which hint is
        // currently showing.
        faceHandAnimation.stop();
        hintTextView.setVisibility(View.INVISIBLE);
        faceHandView.setVisibility(View.GONE);
        objectHandView.setVisibility(View.GONE);
        videoView.start();
    }

    private void showFaceHint()
    {
        // Pausing makes isPlaying false, which is what lets the next touch in onTouch resume
        // playback.
        videoView.pause();
        hintTextView.setText(getString(R.string.intro_face_tip_text));
        hintTextView.setVisibility(View.VISIBLE);
        faceHandView.setVisibility(View.VISIBLE);
        faceHandAnimation.start();
    }

    private void showObjectHint()
    {
        videoView.pause();
        faceHandAnimation.start();
        hintTextView.setText(getString(R.string.intro_object_tip_text));
        hintTextView.setVisibility(View.VISIBLE);
        objectHandView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // check video playing, touch event only for video resume
        if (!videoView.isPlaying() && !videoCompleted)
        {
            resumeIntroVideo();
        }
        // Every touch on the root view is consumed, even after the video has completed.
        return true;
    }

    private void completeIntroAfterDelay()
    {
        // The preference is written right away rather than inside the delayed callback, so it is
        // stored even if the activity goes away during the one-second wait.
        MLPreference pref = new MLPreference(this);
        pref.put("FIRST_RUN_v2_3", false);

        MLAsyncTask.after(this, 1000, new MLAsyncTask.AfterDelayCallback()
        {
            @Override
            public void afterDelay()
            {
                Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the intro from the back stack, so back from MainActivity does
                // not return here.
                IntroActivity.this.finish();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        videoCompleted = true;
        // Clears the fullscreen flag so the end screen is laid out with the system bars visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // True unless both back and home keys exist; for example, back present but home missing
        // gives true, so the hint container is shown and the intro waits for
        // onClickSoftKeyHintButton instead of finishing by itself.
        boolean noSoftKey  = !(hasBackKey && hasHomeKey);
        if (noSoftKey)
        {
            softKeyHintContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            startContainer.setVisibility(View.VISIBLE);
            completeIntroAfterDelay();
        }
    }

    @Override
    protected void onCreate(Bundle fb)
    {
        super.onCreate(fb);

        // layout
        setContentView(R.layout.intro_activity);

        // set listener
        View root = findViewById(R.id.intro_root_view);
        root.setOnTouchListener(this);

        startContainer = (LinearLayout) findViewById(R.id.intro_start_container);
        milo_textContainer = (LinearLayout) findViewById(R.id.intro_milo_text_container);
        softKeyHintContainer = (RelativeLayout) findViewById(R.id.intro_soft_key_hint_container);
        faceHandView = (ImageView) findViewById(R.id.intro_face_hand);
        objectHandView = (ImageView) findViewById(R.id.intro_object_hand);
        faceHandAnimation = (AnimationDrawable) faceHandView.getBackground();
        hintTextView = (TextView) findViewById(R.id.intro_hint_text_view);
        permissionTitleTextView = (TextView) findViewById(R.id.intro_permission_title_textView);
        permissionTextView = (TextView) findViewById(R.id.intro_permission_textView);
        permissionSettingTextView = (TextView) findViewById(R.id.intro_permission_setting_textView);
        videoView = (VideoView) findViewById(R.id.intro_video_view);

        // Builds an android.resource URI that points at the raw video resource by its numeric id.
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.intro_video);

        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(this);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // pause the intro to show the face hint, then the object hint
                Handler handler = new Handler();
                // Duration is in milliseconds; for 30000 ms the face hint is posted at 10000 ms
                // and the object hint at 20000 ms. Both delays count real time from preparation,
                // so time spent paused at the face hint also counts toward the object hint.
                int duration = mp.getDuration();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skipped if the video has already finished or this hint has already been
                        // shown.
                        if (!faceHintShown && !videoCompleted)
                        {
                            faceHintShown = true;
                            showFaceHint();
                        }
                    }
                }, duration / 3);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!objectHintShown && !videoCompleted)
                        {
                            objectHintShown = true;
                            showObjectHint();
                        }
                    }
                }, duration * 2 / 3);
            }
        });
    }

    public void goDeviceSetting(View v)
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        switch (keyCode)
        {
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
            // Finishes the MainActivity instance held in the static field as well as this one,
            // then reports the key as not handled.
            case KeyEvent.KEYCODE_BACK:
                // kill main activity
                MainActivity.mainActivity.finish();
                finish();
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the hand animation if a hint was showing. onResume restarts playback through
        // resumeIntroVideo rather than showing the hint again.
        if (faceHandAnimation.isRunning())
            faceHandAnimation.stop();

        // The position is read before pausing so onResume can seek back to it.
        playbackPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying())
            videoView.pause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array neither shows any text nor completes the intro.
        if (grantResults.length > 0)
        {
            int eventCode = defaultState;
            // Only the first denied permission is handled: its text is shown and the method
            // returns, so the intro completes only when every result is granted. For example,
            // CAMERA granted and RECORD_AUDIO denied gives eventCode 1 and the audio texts.
            for (int index = 0; index < grantResults.length; index++)
            {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED)
                {
                    String permissionName = permissions[index];
                    milo_textContainer.setVisibility(View.VISIBLE);
                    // RECORD_AUDIO, CAMERA, READ_PHONE_STATE,
                    // WRITE_EXTERNAL_STORAGE
                    switch (permissionName)
                    {
                        case Manifest.permission.RECORD_AUDIO:
                            eventCode = 1;
                            break;
                        case Manifest.permission.CAMERA:
                            eventCode = 0;
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            eventCode = 2;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            eventCode = 3;
                            break;
                        default:
                            // -1 matches no case in the next switch, so the three text views keep
                            // whatever they showed before.
                            eventCode = -1;
                            break;
                    }

                    switch (eventCode)
                    {
                        case 3:
                            permissionTitleTextView.setText(getResources().getString(R.string.permission_for_write_state));
                            permissionTextView.setText(getResources().getString(R.string.permission_for_write_state_setting));
                            permissionSettingTextView.setText(getResources().getString(R.string.permission_for_write_directory));
                            break;
                        case 2:
                            permissionTitleTextView.setText("");
                            permissionTextView.setText("");
                            permissionSettingTextView.setText("");
                            break;
                        case 1:
                            permissionTitleTextView.setText(getResources().getString(R.string.permission_for_audio));
                            permissionTextView.setText(getResources().getString(R.string.permission_for_audio_setting));
                            permissionSettingTextView.setText(getResources().getString(R.string.permission_for_audio_directory));
                            break;
                        case 0:
                            permissionTitleTextView.setText(getResources().getString(R.string.permission_for_camera));
                            permissionTextView.setText(getResources().getString(R.string.permission_for_camera_setting));
                            permissionSettingTextView.setText(getResources().getString(R.string.permission_for_camera_directory));
                            break;
                    }
                    return;
                }
            }
            completeIntroAfterDelay();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (videoView != null)
        {
            // After the video has completed this does nothing, so the end screen stays as
            // onCompletion left it.
            if (!videoView.isPlaying() && !videoCompleted)
            {
                // Seeking before resumeIntroVideo makes playback continue from where onPause
                // stopped it.
                videoView.seekTo(playbackPosition);
                resumeIntroVideo();
            }
        }
    }
}
