/*
 * start opens the microphone and launches a thread that executes run, which copies each chunk it
 * reads to FILE_PATH until recording turns false. stop clears the flag, joins that thread,
 * releases the AudioRecord and stores the file's length in MLGlobalData. recording is the only
 * field both threads touch, hence volatile. Calls are expected in the order start, then stop.
 */
package com.renrirel.milokit.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16-bit mono 44.1 kHz PCM, appended to the voice file on its own
 * thread, so the clips of a session follow each other in one file.
 */
public class MLAudioRecord implements Runnable {
    /** The voice file that the recorder appends to and the player reads. */
    public static String FILE_PATH;

    private static final int SAMPLE_RATE = 44100;

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording = false;
    private int bufferSize;

    public MLAudioRecord() {
        // Every construction sets the static path, so all instances write to the same file.
        FILE_PATH = MLFilePath.getInstance().MILO_VOICE_PCM;
    }

    public void start() {
        // This is the smallest buffer the platform allows for this format, and it is also the size
        // of every chunk read in run.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        // The flag is set before the thread starts, so the loop in run sees true on its first
        // check.
        recording = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Waits for the writer thread, so the voice file is complete when this returns; the player's
     * buffer size is the whole file's length.
     */
    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                // join waits for the loop to notice that recording is false and finish its last
                // read and write. If the wait is interrupted, the stack trace is printed and stop
                // carries on.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        // This is the length of the whole file, including clips appended before this one. A
        // missing file gives 0.
        MLGlobalData.getInstance().forAudioBufferSize = (int) new File(FILE_PATH).length();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[bufferSize];
        try {
            // The file is opened in append mode, so earlier clips in it are kept and the new audio
            // follows them.
            FileOutputStream out = new FileOutputStream(FILE_PATH, true);
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative result is an error code and 0 means nothing was read. Both are
                // skipped, and the loop reads again.
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
