/*
 * Drives MLEditFragment and MLPlayer over clips recorded into Session, and records every onPlaying
 * call as a {frameIndex, clipIndex} pair. Finishes are counted from the fragment's delegate, and
 * every MediaPlayer created hands its shadow to bgm, so the music player can be inspected. Each
 * wait polls Session.waitFor with a 20000 limit.
 */
package com.renrirel.milokit.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.renrirel.cn.R;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MLEditFragmentTest {
    private Application app;
    /**
     * Each entry holds {frameIndex, clipIndex} from one onPlaying call.
     */
    private final List<int[]> played = new ArrayList<>();
    /**
     * Millisecond timestamps of each renderFrame call, taken on the player's timer thread.
     */
    private final List<Long> playedAt = new CopyOnWriteArrayList<>();
    private final AtomicInteger finished = new AtomicInteger();
    private final List<ShadowMediaPlayer> bgm = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Session.reset(app);
        Session.recordVoice(22050);
        // Registered before any fragment exists, so the music player's shadow is captured when it
        // is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bgm.add(shadow));
    }

    /** The edit screen replays the clips, pauses, resumes, reports the end and restarts. */
    @Test
    public void replaysPausesResumesRestartsAndReportsTheEnd() throws Exception {
        Session.recordClip(6, 30, 10);
        Session.recordClip(6, 30, 80);
        final MLEditFragment edit = startEdit();

        waitFor(() -> played.size() >= 3);
        edit.pausePlayer();
        assertFalse(edit.player.isPlaying());
        // An unchanged frame after 250 ms shows that the pause stopped the timer, not just the
        // flag.
        int frame = edit.player.getCurrentFrame();
        Thread.sleep(250);
        assertEquals(frame, edit.player.getCurrentFrame());

        edit.resumePlayer();
        assertTrue(edit.player.isPlaying());
        waitFor(() -> finished.get() == 1);
        // Every frame once, in order, with its clip; at the end the player is back on frame 0.
        assertEquals(12, played.size());
        for (int i = 1; i < 12; i++) {
            assertEquals(i, played.get(i - 1)[0]);
            assertEquals(i < 6 ? 0 : 1, played.get(i - 1)[1]);
        }
        assertEquals(0, played.get(11)[0]);
        assertEquals(0, edit.clipIndex);
        assertFalse(edit.player.isPlaying());

        played.clear();
        edit.restartPlayer();
        waitFor(() -> finished.get() == 2);
        // The entry before the final frame-0 reset is frame 11, so the restart played through to
        // the end again.
        assertEquals(11, played.get(played.size() - 2)[0]);
    }

    /** setMusic plays the pool's track under the voice, setVolume splits the two, removeBgm stops it. */
    @Test
    public void musicIsPickedBalancedAndRemoved() throws Exception {
        Session.recordClip(30, 30, 10);
        Session.registerMusic(app, R.raw.renrirel_bgm_memory);
        MLEditFragment edit = startEdit();

        // Picks pool index 3; the asserts below require that to be the memory track registered
        // above.
        edit.setMusic(3);
        edit.restartPlayer();
        waitFor(() -> bgm.size() == 1 && bgm.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(R.raw.renrirel_bgm_memory, MLGlobalData.getInstance().getMusicID());
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/"
                + R.raw.renrirel_bgm_memory)), bgm.get(0).getDataSource());

        edit.setVolume(0.8f);
        assertEquals(0.8f, MLGlobalData.getInstance().getMusicVolume(), 0);
        // The shadow's left volume is 1 − 0.8 = 0.2, within 1e-6.
        assertEquals(0.2f, bgm.get(0).getLeftVolume(), 1e-6);

        edit.removeBgm();
        assertEquals(0, MLGlobalData.getInstance().getMusicID());
        // removeBgm clears the music ID to 0 and leaves the player in END.
        assertEquals(ShadowMediaPlayer.State.END, bgm.get(0).getState());
        played.clear();
        edit.restartPlayer();
        waitFor(() -> played.size() > 3);
        // Restarting after removal must not create a second MediaPlayer.
        assertEquals(1, bgm.size());
    }

    /** Each frame waits its own recorded gap (60 ms in the first clip, 300 ms in the second). */
    @Test
    public void frameTimingFollowsRecordedGaps() throws Exception {
        Session.recordClip(3, 60, 10);
        Session.recordClip(2, 300, 60);
        // when each frame is drawn, read on the player's own timer thread
        final MLPlayer player = new MLPlayer(app) {
            @Override
            public void renderFrame(int frameIndex) {
                playedAt.add(System.nanoTime() / 1000000);
                super.renderFrame(frameIndex);
            }
        };
        player.setDelegate(new MLPlayer.MLPlayerDelegate() {
            public void onFinishPlayer() {
                finished.incrementAndGet();
            }

            public void onPlaying(int frameIndex, int clipIndex) {
                played.add(new int[] {frameIndex, clipIndex});
            }
        });
        player.startPlayer();
        waitFor(() -> finished.get() == 1);
        // Three frames plus two make frames 0 to 4, reported as 1 to 4 and then the closing 0.
        assertEquals(5, played.size());
        for (int i = 1; i <= 4; i++) {
            assertEquals(i, played.get(i - 1)[0]);
            assertEquals(i < 3 ? 0 : 1, played.get(i - 1)[1]);
        }
        // Frames 3 and 4 and the end each come a 300 ms gap after the frame before.
        int third = playedAt.size() - 3;
        assertTrue(playedAt.get(third) - playedAt.get(third - 1) >= 250);
        assertTrue(playedAt.get(third + 1) - playedAt.get(third) >= 250);
        assertTrue(playedAt.get(third + 2) - playedAt.get(third + 1) >= 250);
    }

    private MLEditFragment startEdit() throws Exception {
        final MLEditFragment edit = new MLEditFragment();
        // Counts the fragment's own finish callback.
        edit.setDelegate(finished::incrementAndGet);
        Session.host(edit);
        final MLPlayer.MLPlayerDelegate fragment = edit;
        // Set after hosting and replacing the fragment's delegate, so it records each frame and
        // then forwards both callbacks to the fragment, which still behaves as before.
        edit.player.setDelegate(new MLPlayer.MLPlayerDelegate() {
            public void onFinishPlayer() {
                fragment.onFinishPlayer();
            }

            public void onPlaying(int frameIndex, int clipIndex) {
                played.add(new int[] {frameIndex, clipIndex});
                fragment.onPlaying(frameIndex, clipIndex);
            }
        });
        // Returns only once playback has begun, so tests can pause or restart straight away.
        waitFor(() -> edit.player.isPlaying());
        return edit;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        Session.waitFor(condition, 20000);
    }
}
