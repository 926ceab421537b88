/*
 * Runs the post-recording screen. It hosts the edit fragment in a 3:4 area, wires the play, music,
 * next and back buttons, and passes the music panel's choices to the fragment. The paused flag
 * decides whether play resumes or restarts. A tap on the replay and leaving the screen set the
 * flag, choosing music clears it, and the play button reads it. The fragment reports the end of
 * the replay through its delegate, which brings the play button back.
 */
package com.renrirel.milo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.share.ShareActivity;
import com.renrirel.milo.util.ContentDataSource;
import com.renrirel.milo.view.MusicView;
import com.renrirel.milokit.player.MLEditFragment;
import com.renrirel.milokit.player.MLEditFragment.Delegate;

/**
 * The screen after recording: plays the clips back with their content in MLEditFragment, lets the
 * user pick background music and its balance with the voice, and goes on to ShareActivity.
 */
public class PostActivity extends MLActivity implements View.OnClickListener {

    /**
     * The views are looked up once in onCreate, after setContentView; they are null before that.
     */
    MLEditFragment editFragment;
    View playButton;
    View musicPanel;
    MusicView musicView;
    /** Set when the user paused the replay: play resumes it rather than starting again. */
    boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // The playback area is 3:4 like the recording, e.g. 1080 x 1440.
        findViewById(R.id.post_edit_container).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 4 / 3;

        editFragment = new MLEditFragment();
        // The fragment reads its clips from the ContentDataSource instance for this context.
        editFragment.setDataSource(ContentDataSource.getInstance(this));
        editFragment.setDelegate(new MLEditFragment.Delegate() {
            @Override
            public void finishPlayer() {
                // The play button is a view, so showing it is posted to the UI thread whatever
                // thread ends the replay.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // commit runs the transaction later, so the fragment is not attached yet when the lines
        // below run.
        getFragmentManager().beginTransaction().add(R.id.post_edit_container, editFragment).commit();

        playButton = findViewById(R.id.post_play_button);
        musicPanel = findViewById(R.id.post_music_panel);
        playButton.setOnClickListener(this);
        // The edit area itself listens for taps, which onClick turns into a pause.
        findViewById(R.id.post_edit_container).setOnClickListener(this);
        findViewById(R.id.post_music_button).setOnClickListener(this);
        findViewById(R.id.post_next_button).setOnClickListener(this);
        findViewById(R.id.post_back_button).setOnClickListener(this);

        // MusicView looks up the balance bar and its two icons in this activity's layout, so it is
        // made after setContentView.
        musicView = new MusicView(this) {
            @Override
            public void musicViewChangedVolume(float currentProgress) {
                // The bar's progress is passed unchanged to the fragment's volume.
                editFragment.setVolume(currentProgress);
            }

            @Override
            public void musicViewPushedCloseButton() {
                musicPanel.setVisibility(View.GONE);
            }

            @Override
            public void musicViewPushedRemoveButton() {
                editFragment.removeBgm();
            }

            @Override
            public void musicViewSelectedMusic(int indexPath) {
                // A new track restarts the replay from the beginning, so the play button is hidden
                // and a later play restarts rather than resumes.
                editFragment.setMusic(indexPath);
                editFragment.restartPlayer();
                paused = false;
                playButton.setVisibility(View.INVISIBLE);
            }
        };
        ((FrameLayout) findViewById(R.id.post_music_view_container)).addView(musicView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MLEditFragment pauses the replay while the share screen is over this one; play goes on.
        paused = true;
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_play_button:
                playButton.setVisibility(View.INVISIBLE);
                // After a pause, the replay goes on from where it stopped; after it has ended,
                // play starts it over.
                if (paused) {
                    editFragment.resumePlayer();
                } else {
                    editFragment.restartPlayer();
                }
                paused = false;
                break;

            case R.id.post_edit_container:
                // A tap on the replay pauses it; the play button shows to go on.
                editFragment.pausePlayer();
                paused = true;
                playButton.setVisibility(View.VISIBLE);
                break;

            case R.id.post_music_button:
                // The music button toggles the panel; the panel's own close button only hides it.
                musicPanel.setVisibility(musicPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.post_next_button:
                // Not finished: the share screen's back returns here.
                Intent shareIntent = new Intent(this, ShareActivity.class);
                // The extra tells the share screen that it was opened from here.
                shareIntent.putExtra("from", "post");
                startActivity(shareIntent);
                break;

            case R.id.post_back_button:
                // Back ends this screen and returns to the one below it.
                finish();
                break;
        }
    }
}
