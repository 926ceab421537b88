/*
 * composeAudio reads the voice file whole and may decode a raw resource through MediaExtractor and
 * MediaCodec. The decoded music is converted to one channel at 44100 Hz, mixed with the voice
 * sample by sample, and fed to an AAC encoder whose output a MediaMuxer writes. All audio passes
 * through byte arrays of little-endian 16-bit samples, so memory use grows with clip length. The
 * decode and encode loops feed input and drain output in the same pass, bound each wait by
 * TIMEOUT_US, and stop on the end-of-stream flag.
 */
package com.renrirel.milokit.record;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.renrirel.milokit.utils.MLFilePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the sound of the composed video: the recorded voice (PCM16 mono 44.1 kHz), mixed with a
 * background track when one is chosen, encoded as AAC in an MP4 container at MILO_SOUND_MP3 so
 * that mp4parser can join it with the video.
 */
public class MLSoundComposer {
    private static final int SAMPLE_RATE = 44100;
    /**
     * Microseconds that each dequeue may wait (10 ms). A buffer that is not ready in time just
     * sends the loop round again.
     */
    private static final long TIMEOUT_US = 10000;

    private Context context;

    public MLSoundComposer(Context context) {
        this.context = context;
    }

    /**
     * With the voice only, nothing is mixed. A missing voice file reads as empty, so the output
     * holds no audio samples.
     */
    public void composeAudio(String voicePcm) throws IOException {
        encodeAac(readFile(voicePcm), MLFilePath.MILO_SOUND_MP3);
    }

    /**
     * The music is decoded to MILO_MUSIC_PCM, looped or trimmed to the voice's length and mixed as
     * voice * (1 - musicGain) + music * musicGain into MILO_MIXED_PCM, which is then encoded.
     */
    public void composeAudio(String voicePcm, int rawResId, float musicGain) throws IOException {
        byte[] music = decodeMusic(rawResId);
        writeFile(MLFilePath.MILO_MUSIC_PCM, music);
        // The voice is the time base, so the mixed result is always as long as the voice.
        byte[] mixed = mix(readFile(voicePcm), music, musicGain);
        writeFile(MLFilePath.MILO_MIXED_PCM, mixed);
        encodeAac(mixed, MLFilePath.MILO_SOUND_MP3);
    }

    /**
     * Output sample i is voice sample i plus music sample i modulo the music length. For example,
     * with musicGain 0.3, a voice sample of 10000 and a music sample of -2000 give 10000*0.7 +
     * -2000*0.3 = 6400. musicGain is not range-checked.
     */
    static byte[] mix(byte[] voice, byte[] music, float musicGain) {
        ByteBuffer in = ByteBuffer.wrap(voice).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer bgm = ByteBuffer.wrap(music).order(ByteOrder.LITTLE_ENDIAN);
        // An odd trailing voice byte is dropped. For example, a 7-byte voice gives a 6-byte output
        // of 3 samples.
        ByteBuffer out = ByteBuffer.allocate(voice.length & ~1).order(ByteOrder.LITTLE_ENDIAN);
        // A music array shorter than 2 bytes has no samples, so only the scaled voice is written.
        int musicSamples = music.length / 2;
        for (int i = 0; i < voice.length / 2; i++) {
            // getShort with an absolute index does not move the buffer position, while
            // out.putShort advances out's position and so fills it in order.
            float v = in.getShort(i * 2) * (1f - musicGain);
            if (musicSamples > 0)
                v += bgm.getShort((i % musicSamples) * 2) * musicGain;
            // The sum is rounded and clamped to the short range, so loud sums saturate instead of
            // wrapping. For example, 40000.4 becomes 32767.
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v))));
        }
        return out.array();
    }

    /** Decodes the raw resource to PCM16 mono at 44.1 kHz. */
    private byte[] decodeMusic(int rawResId) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // The resource is opened through an android.resource URI built from the package name and
        // the numeric id.
        extractor.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId), null);
        // Only track 0 is selected, and it supplies the format passed to the decoder.
        extractor.selectTrack(0);
        MediaFormat format = extractor.getTrackFormat(0);
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        decoder.configure(format, null, null, 0);
        decoder.start();

        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            // Feeding stops once end of stream has been queued, but the loop keeps draining output
            // until the decoder passes the flag back.
            if (!inputDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                    // readSampleData returns a negative size when the extractor has no more
                    // samples. In that case an empty buffer carrying the end-of-stream flag is
                    // queued.
                    if (size < 0) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The decoder's output format replaces the track format, so the channel count and
                // sample rate read below describe the decoded PCM.
                format = decoder.getOutputFormat();
            } else if (index >= 0) {
                ByteBuffer buffer = decoder.getOutputBuffer(index);
                // info.size bytes are copied from info.offset before releaseOutputBuffer hands the
                // buffer back to the codec.
                byte[] chunk = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(chunk);
                pcm.write(chunk);
                decoder.releaseOutputBuffer(index, false);
                // End of stream is checked only after the chunk has been kept, because the last
                // buffer can still carry data.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    break;
            }
        }
        decoder.stop();
        decoder.release();
        extractor.release();

        // Missing keys fall back to one channel at 44100 Hz, which makes toMono44k return the
        // bytes unchanged.
        int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
        int rate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : SAMPLE_RATE;
        return toMono44k(pcm.toByteArray(), channels, rate);
    }

    /** Averages the channels and picks the nearest sample for each output instant. */
    private static byte[] toMono44k(byte[] pcm, int channels, int rate) {
        // When the input is already in the target format, the same array is returned without
        // copying.
        if (channels == 1 && rate == SAMPLE_RATE)
            return pcm;
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        // frames counts sample frames across all channels. For example, 8 bytes of stereo is 8/2/2
        // = 2 frames. Bytes that do not fill a whole frame are ignored.
        int frames = pcm.length / 2 / channels;
        // The output length is scaled by the rate ratio in long arithmetic, so the product cannot
        // overflow int. For example, 48000 frames at 48000 Hz give 48000*44100/48000 = 44100
        // samples.
        int count = (int) ((long) frames * SAMPLE_RATE / rate);
        ByteBuffer out = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            // The source frame for output i is i*rate/44100, truncated. For example, at 48000 Hz
            // output 10 maps to 10.88, so frame 10 is used. There is no interpolation.
            int frame = (int) ((long) i * rate / SAMPLE_RATE);
            // Samples are summed in an int, which has room for many 16-bit values before the
            // division.
            int sum = 0;
            for (int c = 0; c < channels; c++)
                sum += in.getShort((frame * channels + c) * 2);
            // Integer division truncates toward zero. For example, channel samples -3 and 0
            // average to -1.
            out.putShort((short) (sum / channels));
        }
        return out.array();
    }

    private static void encodeAac(byte[] pcm, String outPath) throws IOException {
        // Set to one channel at 44100 Hz because the raw PCM carries no header, so this format has
        // to match what mix and toMono44k produce.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        // Any old file at outPath is deleted before the muxer creates a new one.
        new File(outPath).delete();
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int offset = 0;
        int track = -1;
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer buffer = encoder.getInputBuffer(index);
                    // Fills as much as the input buffer holds, rounded down to whole 16-bit
                    // samples, but never more than what is left of pcm.
                    int size = Math.min(buffer.remaining() & ~1, pcm.length - offset);
                    // The presentation time of the chunk's first sample: offset/2 is the sample
                    // count. For example, offset 88200 is 44100 samples, giving 1000000 us.
                    long timeUs = (long) offset / 2 * 1000000L / SAMPLE_RATE;
                    // Once every byte has been queued, the next free input buffer carries end of
                    // stream, stamped with the time just past the last sample.
                    if (size <= 0) {
                        encoder.queueInputBuffer(index, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        buffer.put(pcm, offset, size);
                        encoder.queueInputBuffer(index, 0, size, timeUs, 0);
                        offset += size;
                    }
                }
            }
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // The muxer gets its track only once the encoder reports its real output format, and
            // it must be started before any sample is written. That is why samples are written
            // only while track >= 0.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec config data is already part of the format given to addTrack, so its size
                // is set to 0 and it is not written as a sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    info.size = 0;
                if (info.size > 0 && track >= 0)
                    muxer.writeSampleData(track, encoder.getOutputBuffer(index), info);
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    break;
            }
        }
        encoder.stop();
        encoder.release();
        // With no format-changed event, the muxer was never started, so only release runs.
        if (track >= 0)
            muxer.stop();
        muxer.release();
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // A missing file reads as empty instead of throwing.
        if (!file.exists())
            return new byte[0];
        RandomAccessFile f = new RandomAccessFile(file, "r");
        // The whole file is read into memory, with its length cast to int.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return bytes;
    }

    private static void writeFile(String path, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        out.write(bytes);
        out.close();
    }
}
