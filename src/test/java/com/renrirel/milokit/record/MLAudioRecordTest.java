/*
 * Checks that MLAudioRecord opens the microphone at 44.1 kHz, mono, 16-bit PCM, appends each
 * recording to the voice file instead of replacing it, and leaves MLGlobalData's
 * forAudioBufferSize at the file's total length. mic supplies a Robolectric microphone source, and
 * record runs one start and stop cycle, waiting until the file has grown.
 */
package com.renrirel.milokit.record;

import static org.junit.Assert.*;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MLAudioRecordTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured by the source provider, so the test can read back the settings the recorder opened
     * the AudioRecord with.
     */
    private AudioRecord device;

    /** A microphone that gives each read in real time, filled with the given byte. */
    static ShadowAudioRecord.AudioRecordSource mic(final byte value) {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Paces reads at 88200 bytes a second, which is 44100 two-byte samples. A
                    // 4096-byte read sleeps 46 ms, and the sleep is never under 1 ms.
                    Thread.sleep(Math.max(1, size * 1000L / 88200));
                } catch (InterruptedException e) {
                    // If the reading thread is interrupted, the read returns no data.
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, value);
                return size;
            }
        };
    }

    @Before public void setUp() {
        MLFilePath.createInstance(RuntimeEnvironment.getApplication());
        // The voice file lives in the temporary folder, so each test starts with no file and a
        // length of 0.
        MLFilePath.MILO_VOICE_PCM = tmp.getRoot() + "/voice.pcm";
    }

    @After public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private void record(final byte value) throws Exception {
        ShadowAudioRecord.setSourceProvider(r -> { device = r; return mic(value); });
        File file = new File(MLFilePath.MILO_VOICE_PCM);
        // File.length is 0 while the file does not exist, so the first recording is measured
        // against 0.
        long before = file.length(), end = System.currentTimeMillis() + 20000;
        MLAudioRecord audio = new MLAudioRecord();
        audio.start();
        // until the writer thread has written a read, however slowly it started
        while (file.length() == before && System.currentTimeMillis() < end) Thread.sleep(5);
        audio.stop();
    }

    @Test public void clipsAppendPcmAndSetThePlayerBufferSize() throws Exception {
        record((byte) 1);
        assertEquals(44100, device.getSampleRate());
        assertEquals(AudioFormat.CHANNEL_IN_MONO, device.getChannelConfiguration());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, device.getAudioFormat());
        File file = new File(MLAudioRecord.FILE_PATH);
        long first = file.length();
        assertTrue(first > 0);
        // An even length means only whole 16-bit samples were written.
        assertEquals(0, first % 2);

        record((byte) 2);
        byte[] pcm = Files.readAllBytes(file.toPath());
        assertTrue(pcm.length > first);
        // The first byte is still the first recording's 1 and the last byte is the second
        // recording's 2, so the second recording was appended.
        assertEquals(1, pcm[0]);
        assertEquals(2, pcm[pcm.length - 1]);
        // After two recordings, the buffer size has followed the total file length, not just the
        // last recording's length.
        assertEquals(pcm.length, MLGlobalData.getInstance().forAudioBufferSize);
    }
}
