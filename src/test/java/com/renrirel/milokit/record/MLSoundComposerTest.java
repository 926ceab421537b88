/*
 * Checks that MLSoundComposer.composeAudio mixes a voice PCM file with a background-music raw
 * resource into MILO_MIXED_PCM and also writes a non-empty MP3. setUp resets Session and registers
 * the music with the shadowed extractor, so the composer can read it. It keeps the music's own
 * samples, from which the test computes every expected output sample.
 */
package com.renrirel.milokit.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renrirel.cn.R;
import com.renrirel.milokit.player.Session;
import com.renrirel.milokit.utils.MLFilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class MLSoundComposerTest {
    private Application app;
    private short[] music;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Session.reset(app);
        Session.registerMusic(app, R.raw.renrirel_bgm_snow);
        music = shorts(Session.musicPcm(app, R.raw.renrirel_bgm_snow));
    }

    /** The music is looped, and cut, under the voice; each sample is weighted by the gain. */
    @Test
    public void mixesVoiceWithLoopedMusicByGain() throws Exception {
        // More than two whole music loops plus 100 samples, so the music wraps twice and is cut
        // partway through its third pass.
        short[] voice = new short[music.length * 2 + 100];
        for (int i = 0; i < voice.length; i++)
            voice[i] = (short) (i % 2 == 0 ? 20000 : -12000);
        String voicePath = writeVoice(voice);

        // A gain of 0.25 weights the music by 0.25 and the voice by 0.75.
        new MLSoundComposer(app).composeAudio(voicePath, R.raw.renrirel_bgm_snow, 0.25f);

        short[] mixed = shorts(read(MLFilePath.MILO_MIXED_PCM));
        assertEquals(voice.length, mixed.length);
        for (int i = 0; i < voice.length; i++)
            assertEquals("sample " + i, Math.round(voice[i] * 0.75f + music[i % music.length] * 0.25f), mixed[i]);
        assertTrue(new File(MLFilePath.MILO_SOUND_MP3).length() > 0);
    }

    private String writeVoice(short[] voice) throws Exception {
        ByteBuffer bytes = ByteBuffer.allocate(voice.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The short view takes the buffer's little-endian order, so the file holds PCM16 as
        // MLAudioRecord writes it.
        bytes.asShortBuffer().put(voice);
        FileOutputStream out = new FileOutputStream(MLFilePath.MILO_VOICE_PCM);
        out.write(bytes.array());
        out.close();
        return MLFilePath.MILO_VOICE_PCM;
    }

    private static byte[] read(String path) throws Exception {
        RandomAccessFile f = new RandomAccessFile(path, "r");
        // The int cast limits this to files under 2 GB.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return bytes;
    }

    private static short[] shorts(byte[] bytes) {
        // An odd trailing byte is dropped.
        short[] out = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }
}
