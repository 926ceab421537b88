/*
 * Builds the app state that the replay and composition tests start from. reset clears the
 * singletons, points the file paths at this run's storage and fixes the tracker's video format; it
 * must run first, because recordClip reads the render matrix and file paths it sets. recordClip
 * pushes synthetic NV21 frames through the tracker and stores them as one clip in MLGlobalData,
 * while recordVoice writes a PCM voice file and registerMusic lets Robolectric's extractor and
 * media player shadows read a raw resource. host and waitFor drive the main looper so fragment
 * transactions and background file writes finish before a test checks them.
 */
package com.renrirel.milokit.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.renrirel.amazingframework.tracker.MLPixelFormat;
import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerManager;
import com.renrirel.amazingframework.tracker.MLVideoInfo;
import com.renrirel.amazingframework.utils.FitConfig;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.SpaceMirror;
import com.renrirel.amazingframework.utils.SpaceRotation;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.record.MLAudioRecord;
import com.renrirel.milokit.record.MLRecordData;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** A recorded session for the replay and composition tests: clips, voice and music as the camera leaves them. */
public final class Session {

    /** Fresh session state and working files in this test's files folder. */
    public static void reset(Context context) {
        // Nulling the static instance fields drops the singletons left by an earlier test, so the
        // next getInstance builds fresh ones; without it, clips and record data from a previous
        // test would still be counted.
        ReflectionHelpers.setStaticField(MLGlobalData.class, "instance", null);
        ReflectionHelpers.setStaticField(MLFilePath.class, "instance", null);
        // Recreated after the reset so the file paths are bound to this test's context.
        MLFilePath.createInstance(context);
        // What the app computes at start, for this run's external storage.
        MLFilePath.VIDEO_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/milo/";
        // The camera buffer is 640×480 and is rendered as 480×640 with a 90° rotation and a
        // vertical mirror; recordClip reads manager.videoInfo.trackerToRenderMatrix, which follows
        // from this format.
        MLTrackerManager.shareManager().updateVideoFormat(new MLVideoInfo(MLPixelFormat.YUV, new MLSize(640, 480),
                new MLSize(480, 640), SpaceMirror.Vertical, SpaceRotation.Angle90, FitConfig.aspectFillAlignCenter()));
    }

    /** Records one clip as the camera does: frames are gapMs apart, frame k's luma is shade + k. */
    public static void recordClip(int frames, int gapMs, int shade) throws Exception {
        // Raw lists, which is how the MLClipModel constructor takes them.
        ArrayList trackers = new ArrayList();
        ArrayList records = new ArrayList();
        MLTrackerManager manager = MLTrackerManager.shareManager();
        for (int k = 0; k < frames; k++) {
            // 460800 bytes is one 640×480 NV21 frame: a 307200-byte luma plane followed by 153600
            // chroma bytes, which stay zero.
            byte[] nv21 = new byte[460800];
            // Only the luma plane gets the shade, and the byte cast wraps: shade 250 over 10
            // frames gives 250 to 255, then 0 to 3.
            Arrays.fill(nv21, 0, 307200, (byte) (shade + k));
            MLTrackerFrameData data = manager.processBuffer(nv21);
            // The clone is taken before applyTransform, so each record keeps both the tracker's
            // own data and the data moved into render space.
            MLTrackerFrameData mirror = data.clone();
            data.applyTransform(manager.videoInfo.trackerToRenderMatrix);
            trackers.add(data);
            // Every record gets gapMs itself as its timestamp, not a running total, and the last
            // argument marks the frame as from the front camera, as MLRecordDataTest reads it
            // back.
            records.add(new MLRecordData(nv21, data, mirror, gapMs, true));
        }
        // The clip length in seconds is frames × gapMs / 1000; for example, 30 frames 33 ms apart
        // give 0.99 s.
        MLGlobalData.getInstance().addClip(new MLClipModel(new MLContentData(), null, null, null,
                frames * gapMs / 1000f, trackers, records, -1, null, 0, 0, null));
        // Record data is appended to MILO_RECORD in the background, so the expected size counts
        // every record across all clips, not just this one. The long literal keeps the product
        // from overflowing int.
        final long size = 460800L * MLGlobalData.getInstance().getAllRecordData().size();
        waitFor(() -> new File(MLFilePath.MILO_RECORD).length() == size, 20000);
    }

    /** A voice track as MLAudioRecord leaves it: PCM16 mono 44.1 kHz in the voice file. */
    public static void recordVoice(int samples) throws Exception {
        // Two bytes per sample, little-endian, which is how a PCM16 file is laid out.
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++)
            pcm.putShort((short) (i % 100 * 100));
        FileOutputStream out = new FileOutputStream(MLFilePath.MILO_VOICE_PCM);
        out.write(pcm.array());
        out.close();
        // Readers that take the voice path from MLAudioRecord find this file, as they would after
        // a real recording.
        MLAudioRecord.FILE_PATH = MLFilePath.MILO_VOICE_PCM;
        // The recorder leaves forAudioBufferSize equal to the voice file's byte length, as
        // MLAudioRecordTest checks, so it is set to that length here.
        MLGlobalData.getInstance().forAudioBufferSize = samples * 2;
    }

    /** Lets the extractor and the media player open a bgm raw file: its PCM after the WAV header. */
    public static void registerMusic(Context context, int rawId) throws Exception {
        // The same android.resource URI is registered with both shadows, so whichever component
        // opens the raw resource by URI finds data.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId);
        // The track is declared as raw 44.1 kHz mono audio and carries the bytes from musicPcm, so
        // readers get plain samples rather than the WAV file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri, null),
                MediaFormat.createAudioFormat("audio/raw", 44100, 1), musicPcm(context, rawId));
        // In ShadowMediaPlayer.MediaInfo the arguments are the duration in ms and the preparation
        // delay, so the player reports 50 ms and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    /**
     * Reads the whole resource into memory and drops the first 44 bytes, the size of a canonical
     * WAV header. A resource shorter than 44 bytes makes copyOfRange throw.
     */
    public static byte[] musicPcm(Context context, int rawId) throws Exception {
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; the loop also stops on a
        // 0-byte read.
        for (int n; (n = in.read(chunk)) > 0; )
            wav.write(chunk, 0, n);
        in.close();
        return Arrays.copyOfRange(wav.toByteArray(), 44, wav.size());
    }

    /** Hosts the fragment as the app's screens do: added to a container in a shown activity. */
    public static Activity host(Fragment fragment) {
        // setup drives the activity through create, start and resume, so the fragment is added to
        // a shown activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The generated id lets the fragment transaction find the container.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commit is asynchronous; the looper idle below runs the transaction and the fragment's
        // lifecycle callbacks before host returns.
        activity.getFragmentManager().beginTransaction().add(container.getId(), fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once;
        // past the deadline, the assert fails with "timed out".
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads, such as the record-file writer, time to
            // run between looper passes.
            Thread.sleep(2);
        }
    }

    /**
     * Only static helpers, so there are no instances.
     */
    private Session() {
    }
}
