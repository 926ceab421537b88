/*
 * Drives PostActivity under Robolectric through one whole visit to the screen. It first prepares
 * Session with a recorded voice, one clip and one registered track. It then checks that the replay
 * pauses and resumes, that the music panel picks, balances and removes that track, and that Next
 * and Back lead on. The chosen music id, the music volume and the clips are read back from the
 * MLGlobalData singleton. Every MediaPlayer created during the test is caught through the
 * ShadowMediaPlayer create listener.
 */
package com.renrirel.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.renrirel.cn.R;
import com.renrirel.milo.share.ShareActivity;
import com.renrirel.milokit.player.MLPlayer;
import com.renrirel.milokit.player.Session;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /** The clips replay, pause and play on; a track is picked, balanced and removed; Next and Back. */
    @Test
    public void replaysPicksMusicAndGoesOnToShareOrBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Session.reset runs before the recordings below, so what the activity reads is built only
        // from them.
        Session.reset(app);
        Session.recordVoice(44100);
        Session.recordClip(30, 30, 10);
        Session.registerMusic(app, R.raw.renrirel_bgm_memory);
        // A copy-on-write list lets the waiting lambdas read it while the create listener adds to
        // it from whichever thread creates a player.
        List<ShadowMediaPlayer> bgm = new CopyOnWriteArrayList<>();
        // The listener is set before the activity is built, so every player the screen creates
        // lands in bgm, with the first one at index 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bgm.add(shadow));

        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class).setup();
        PostActivity post = controller.get();
        // The player is read by reflection from the edit fragment; the replay checks below go
        // through it.
        MLPlayer player = ReflectionHelpers.getField(post.editFragment, "player");
        // Waiting past frame 2 makes sure the replay is already running before the tap that should
        // pause it.
        Session.waitFor(() -> player.getCurrentFrame() > 2, 20000);

        View play = post.findViewById(R.id.post_play_button);
        post.findViewById(R.id.post_edit_container).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        // The frame taken here must still be the same 200 ms later; otherwise the tap did not
        // pause the replay.
        int frame = player.getCurrentFrame();
        Thread.sleep(200);
        assertEquals(frame, player.getCurrentFrame());
        play.performClick();
        Session.waitFor(() -> player.getCurrentFrame() > frame, 20000);
        assertEquals(View.INVISIBLE, play.getVisibility());

        // The music panel: 20 tracks; the fourth plays under the voice, the bar balances, none removes it.
        post.findViewById(R.id.post_music_button).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_music_panel).getVisibility());
        // None before any track is picked selects no music.
        post.findViewById(R.id.music_none_button_relativeLayout).performClick();
        GridView grid = post.findViewById(R.id.music_grid_view);
        assertEquals(20, grid.getAdapter().getCount());
        // Position 3 is the fourth cell, and the next line checks that it holds the registered
        // track.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        assertEquals(R.raw.renrirel_bgm_memory, MLGlobalData.getInstance().getMusicID());
        // Only the first player created is watched, and the test goes on once it reports STARTED.
        Session.waitFor(() -> !bgm.isEmpty() && bgm.get(0).getState() == ShadowMediaPlayer.State.STARTED, 20000);
        SeekBar balance = post.findViewById(R.id.music_seek_bar);
        assertEquals(50, balance.getProgress());
        balance.setProgress(80);
        // Moving the bar from 50 to 80 sets the music volume to 0.8, and the first player's left
        // volume to 1 − 0.8 = 0.2.
        assertEquals(0.8f, MLGlobalData.getInstance().getMusicVolume(), 1e-6);
        assertEquals(0.2f, bgm.get(0).getLeftVolume(), 1e-6);
        post.findViewById(R.id.music_none_button_relativeLayout).performClick();
        assertEquals(0, MLGlobalData.getInstance().getMusicID());
        // After a track was picked, None sets the music id to 0 and leaves that player in state
        // END.
        assertEquals(ShadowMediaPlayer.State.END, bgm.get(0).getState());
        post.findViewById(R.id.music_view_close_button).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.post_music_panel).getVisibility());

        post.findViewById(R.id.post_next_button).performClick();
        Intent share = shadowOf(post).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("post", share.getExtras().getString("from"));
        // Next opens ShareActivity with "from" set to "post" and keeps this activity alive, so the
        // share screen can come back to it.
        assertFalse(post.isFinishing());
        // The share screen's back returns here: the replay waits on its play button.
        controller.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        int shown = player.getCurrentFrame();
        play.performClick();
        // Any change of frame counts here, not only a later frame.
        Session.waitFor(() -> player.getCurrentFrame() != shown, 20000);

        post.findViewById(R.id.post_back_button).performClick();
        assertTrue(post.isFinishing());
        // Back finishes the activity, and the one recorded clip is still held in MLGlobalData.
        assertEquals(1, MLGlobalData.getInstance().getClips().size());
    }
}
