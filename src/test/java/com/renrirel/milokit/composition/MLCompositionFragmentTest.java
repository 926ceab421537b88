/*
 * Runs MLCompositionFragment's composition with the encoder and muxer shadows installed, and acts
 * as the fragment's delegate, recording each callback in fields. setUp resets Session, records two
 * clips and a voice track, clears the drawn frames and adds an AVC encoder to the codec list.
 * compose builds and hosts a fragment, then pumps the GL renderer until a condition over those
 * fields holds. The tests check the written MP4, the progress order, the cover size and the
 * watermarked frames. Other tests check that cancelling or a failing muxer stop is reported as an
 * interruption and gives no path.
 */
package com.renrirel.milokit.composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.renrirel.cn.R;
import com.renrirel.milokit.player.Session;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EncoderShadows.SurfaceCodec.class, EncoderShadows.Mp4Muxer.class})
public class MLCompositionFragmentTest implements MLCompositionFragment.MLCompositionDelegate {
    private Application app;
    // Delegate callbacks write these fields and the conditions polled in drawUntil read them,
    // hence a copy-on-write list and volatile fields.
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private volatile String path;
    private volatile Bitmap cover;
    private volatile int interrupted;
    private volatile int ready;
    private MLCompositionFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Session.reset(app);
        Session.recordClip(8, 33, 10);
        Session.recordClip(6, 33, 60);
        // In int arithmetic this is 44100 × 14 = 617400, × 33 = 20374200, ÷ 1000 = 20374.
        Session.recordVoice(44100 * 14 * 33 / 1000);
        // drawn is static, and clearing it keeps frames from earlier tests out of the counts
        // below.
        EncoderShadows.drawn.clear();
        // Adds an encoder entry to Robolectric's codec list for the composition to find.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true).build());
    }

    /** The clips become /sdcard/milo/<date>.mp4 with picture and sound, the last frames watermarked. */
    @Test
    public void composesClipsWithMusicIntoDatedMp4() throws Exception {
        // The music is set both in the global data and in Session.
        MLGlobalData.getInstance().setMusicID(R.raw.renrirel_bgm_beach);
        Session.registerMusic(app, R.raw.renrirel_bgm_beach);
        // path becomes non-null only in onFinishComposition.
        compose(() -> path != null);

        assertEquals(1, ready);
        File out = new File(path);
        // The parent is joined with "/" because VIDEO_FILE_PATH ends with a slash.
        assertEquals(MLFilePath.VIDEO_FILE_PATH, out.getParent() + "/");
        // Names must be a four-digit year and two-digit fields, with an underscore between the
        // date and time parts.
        assertTrue(out.getName(), out.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        Movie movie = MovieCreator.build(path);
        assertEquals(2, movie.getTracks().size());
        assertEquals("vide", movie.getTracks().get(0).getHandler());
        // Thirteen video samples match the thirteen drawn frames, one sample per frame.
        assertEquals(13, movie.getTracks().get(0).getSamples().size());
        assertEquals("soun", movie.getTracks().get(1).getHandler());
        assertTrue(movie.getTracks().get(1).getSamples().size() > 0);
        assertTrue(new File(MLFilePath.MILO_MIXED_PCM).exists());

        assertFalse(progress.isEmpty());
        // Progress may repeat but never falls, and the last report is at least 85.
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i) >= progress.get(i - 1));
        assertTrue(progress.get(progress.size() - 1) >= 85);

        assertEquals(480, cover.getWidth());
        assertEquals(640, cover.getHeight());
        // Robolectric's canvas records what is drawn: the decoded watermark shows as "Bitmap transformed by".
        assertEquals(13, EncoderShadows.drawn.size());
        // Frames 0 and 1 carry no watermark; frames 2 through 12 do.
        for (int i = 0; i < 13; i++)
            assertEquals("frame " + i, i >= 2, shadowOf(EncoderShadows.drawn.get(i)).getDescription().contains("Bitmap transformed by"));
    }

    /** Cancelling stops the run: the delegate hears of the interruption and no video is written. */
    @Test
    public void cancelStopsAndReportsTheInterruption() throws Exception {
        // Waiting for two progress reports makes the cancel land mid-run.
        compose(() -> progress.size() >= 2);
        fragment.cancelComposition();
        // Frames keep being drawn after the cancel so the run can reach the interrupt callback.
        EncoderShadows.drawUntil(fragment, () -> interrupted == 1);
        assertNull(path);
        assertTrue(EncoderShadows.drawn.size() < 13);
        String[] videos = new File(MLFilePath.VIDEO_FILE_PATH).list();
        // File.list returns null for a missing directory, so both null and empty count as no video
        // written.
        assertTrue(videos == null || videos.length == 0);
    }

    /** An encoder that fails at its end is reported as an interruption, not as a finished video. */
    @Test
    public void aFailedEncoderReportsTheInterruption() throws Exception {
        EncoderShadows.Mp4Muxer.failStop = true;
        try {
            compose(() -> interrupted == 1);
        } finally {
            // The flag is static, so it is cleared in finally, letting later tests' muxers stop
            // normally even if this test fails.
            EncoderShadows.Mp4Muxer.failStop = false;
        }
        assertNull(path);
    }

    private void compose(Callable<Boolean> until) throws Exception {
        // A new fragment per run is kept in the field so cancelComposition can reach it.
        fragment = new MLCompositionFragment();
        fragment.setDelegate(this);
        Session.host(fragment);
        EncoderShadows.drawUntil(fragment, until);
    }

    @Override
    public void onFinishComposition(String path, Bitmap cover) {
        this.cover = cover;
        this.path = path;
    }

    @Override
    public void onProgress(int count) {
        progress.add(count);
    }

    @Override
    public void onInterruptComposition() {
        // Calls are counted so that tests can require exactly one interruption.
        interrupted++;
    }

    @Override
    public void didReadyForStartComposition() {
        ready++;
    }
}
