/*
 * Replaces two Android media classes so a composition pipeline can run end to end on the JVM.
 * SurfaceCodec gives a MediaCodec an input surface. Each lockCanvas and unlockCanvasAndPost pair
 * records a 480 by 640 bitmap in the shared drawn list and queues a one-byte input buffer, and
 * signalEndOfInputStream queues an empty end-of-stream buffer. Mp4Muxer keeps the samples and
 * their times per track, and on stop builds them with mp4parser into an MP4 file at the path given
 * to its constructor. drawUntil runs the renderer's surface callbacks once, then draws frames
 * until a condition holds. drawn is static and shared, so MLCompositionFragmentTest clears it in
 * setUp.
 */
package com.renrirel.milokit.composition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.renrirel.gpuimage.GPUImageRenderer;
import com.renrirel.milokit.player.Session;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test stand-ins for the device's encoder input surface and MP4 muxer, which Robolectric's own
 * shadows lack (no input surface; the muxer writes bare samples). They do the work plainly: each
 * frame drawn on the surface becomes one encoded sample, and the muxer boxes the samples into a
 * real MP4 file with mp4parser.
 */
public final class EncoderShadows {
    /** Every frame drawn on an encoder's input surface, in order. */
    public static final List<Bitmap> drawn = Collections.synchronizedList(new ArrayList<Bitmap>());

    @Implements(MediaCodec.class)
    public static class SurfaceCodec extends ShadowMediaCodec {
        /**
         * Robolectric injects the MediaCodec being shadowed, so queue can use that codec's input
         * buffer calls.
         */
        @RealObject MediaCodec codec;
        /**
         * Shared by the surface frames and the end-of-stream buffer: each queue raises it by 33333
         * before use, so stamps run 33333, 66666 and so on, about 30 per second.
         */
        long frameTimeUs;

        @Implementation
        protected Surface createInputSurface() {
            // Each call returns a new surface with its own frame field; drawn stays shared across
            // all of them.
            return new Surface() {
                Bitmap frame;

                @Override
                public Canvas lockCanvas(Rect dirty) {
                    // A new bitmap per lock keeps each entry in drawn a distinct frame. Its 480 by
                    // 640 size matches the video sample entry and the size given to
                    // onSurfaceChanged in drawUntil.
                    frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                    return new Canvas(frame);
                }

                @Override
                public void unlockCanvasAndPost(Canvas canvas) {
                    drawn.add(frame);
                    // The payload is the running frame count cast to a byte, so the third frame
                    // queues {3}. The cast keeps only the low eight bits, so frame 256 queues 0.
                    queue(new byte[] {(byte) drawn.size()}, 0);
                }

                @Override
                public void release() {
                }
            };
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // The empty end-of-stream buffer still takes the next timestamp, so it follows the
            // last frame in time.
            queue(new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        private void queue(byte[] data, int flags) {
            // bounded: an encoder that takes no more input fails the test instead of hanging it
            int index = codec.dequeueInputBuffer(20000000);
            // A negative index means no input buffer came free within the wait.
            if (index < 0) throw new IllegalStateException("the encoder took no input for 20 s");
            codec.getInputBuffer(index).put(data);
            // Offset 0 and data.length cover exactly the bytes just put. The compound assignment
            // advances the shared time before it is passed.
            codec.queueInputBuffer(index, 0, data.length, frameTimeUs += 33333, flags);
        }
    }

    @Implements(MediaMuxer.class)
    public static class Mp4Muxer {
        /** Makes stop fail as a real muxer's does, with an IllegalStateException. */
        static volatile boolean failStop;
        /**
         * Set by the constructor and used only when stop writes the file.
         */
        private String path;
        /**
         * A track's index is its position here, which addTrack returns and writeSampleData uses.
         */
        private final List<SampleTrack> tracks = new ArrayList<>();

        @Implementation
        protected void __constructor__(String path, int format) {
            this.path = path;
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            // A MIME type starting with "video/" makes a video track and anything else makes an
            // audio track. The first track added gets index 0.
            tracks.add(new SampleTrack(format.getString(MediaFormat.KEY_MIME).startsWith("video/")));
            return tracks.size() - 1;
        }

        @Implementation
        protected void start() {
        }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            // A duplicate shares the bytes but has its own position, so reading it leaves the
            // caller's buffer position unchanged.
            ByteBuffer sample = data.duplicate();
            sample.position(info.offset);
            // Exactly info.size bytes are copied from info.offset into a new array, so each stored
            // sample owns its data.
            byte[] bytes = new byte[info.size];
            sample.get(bytes);
            tracks.get(track).samples.add(new SampleImpl(ByteBuffer.wrap(bytes)));
            // times parallels samples index for index; getSampleDurations reads it.
            tracks.get(track).times.add(info.presentationTimeUs);
        }

        @Implementation
        protected void stop() throws IOException {
            // The flag is checked before anything is built, so a failing stop leaves no file at
            // path.
            if (failStop) throw new IllegalStateException("Failed to stop the muxer");
            Movie movie = new Movie();
            for (SampleTrack track : tracks)
                movie.addTrack(track);
            FileOutputStream out = new FileOutputStream(path);
            // Tracks go into the container in the order addTrack added them.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            out.close();
        }

        @Implementation
        protected void release() {
        }
    }

    /**
     * Timescale 1000000 makes durations count microseconds, the unit of presentationTimeUs.
     */
    static final class SampleTrack extends AbstractTrack {
        final boolean video;
        final List<Sample> samples = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final TrackMetaData meta = new TrackMetaData();
        final SampleDescriptionBox description = new SampleDescriptionBox();

        SampleTrack(boolean video) {
            super(video ? "video" : "sound");
            this.video = video;
            meta.setTimescale(1000000);
            if (video) {
                // The entry only describes the track; the samples keep whatever bytes
                // writeSampleData stored.
                VisualSampleEntry entry = new VisualSampleEntry("avc1");
                entry.setWidth(480);
                entry.setHeight(640);
                description.addBox(entry);
            } else {
                // Audio is described as 44100 Hz, one channel, 16-bit samples.
                AudioSampleEntry entry = new AudioSampleEntry("mp4a");
                entry.setSampleRate(44100);
                entry.setChannelCount(1);
                entry.setSampleSize(16);
                description.addBox(entry);
            }
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        public long[] getSampleDurations() {
            long[] durations = new long[times.size()];
            for (int i = 0; i < durations.length; i++)
                durations[i] = i + 1 < durations.length ? Math.max(1, times.get(i + 1) - times.get(i)) : 1;
            return durations;
        }

        public TrackMetaData getTrackMetaData() {
            return meta;
        }

        public String getHandler() {
            // MovieCreator reads these handler names back in MLCompositionFragmentTest.
            return video ? "vide" : "soun";
        }

        public List<Sample> getSamples() {
            return samples;
        }

        public void close() {
        }
    }

    /** Plays the player's GL thread, which GLSurfaceView does not run here, until the condition holds. */
    public static void drawUntil(MLCompositionFragment fragment, Callable<Boolean> until) throws Exception {
        final GPUImageRenderer gpu = fragment.player.getGpuImage().getRenderer();
        // The surface is created and then sized to 480 by 640 once, before any frame is drawn. The
        // GL arguments are passed as null.
        gpu.onSurfaceCreated(null, null);
        gpu.onSurfaceChanged(null, 480, 640);
        // Each poll draws one frame and then evaluates the condition, so the condition sees that
        // frame's effects.
        Session.waitFor(() -> {
            gpu.onDrawFrame(null);
            return until.call();
        }, 30000);
    }

    /**
     * The class only holds shadows and helpers and cannot be instantiated.
     */
    private EncoderShadows() {
    }
}
