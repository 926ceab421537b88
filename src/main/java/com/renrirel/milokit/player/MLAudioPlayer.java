/*
 * Plays a recorded PCM file through an AudioTrack in static mode. The first play() reads the whole
 * file into memory and builds a 44.1 kHz mono 16-bit track sized by the buffer size in
 * MLGlobalData, then plays it. Later calls reuse that track until stop() or release() drops it.
 * The stored volume is re-applied on every play, so a volume set while no track exists still takes
 * effect once one is built.
 */
package com.renrirel.milokit.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.renrirel.milokit.utils.MLGlobalData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MLAudioPlayer
{
    /**
     * Null until play() builds a track; stop() and release() set it back to null so the next
     * play() rebuilds it from the file.
     */
    private AudioTrack track;
    private String filePath;
    private final String tag = "MLAudioPlayer";
    /**
     * Applied as given to the recorded audio; MLMediaPlayer applies 1 minus this value to the
     * background music.
     */
    private float volume = 0.5f;


    public MLAudioPlayer(String newFilePath)
    {
        filePath = newFilePath;
    }

    public void pause()
    {
        if( track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING )
            track.pause();
    }

    public void play()
    {
        // create audio track
        if( track == null && filePath != null)
        {
            File file = new File(filePath);

            InputStream is;
            // The buffer is sized to the whole file, so the entire recording is held in memory.
            byte[] bytes = new byte[(int) file.length()];

            // number of bytes to be played
            int bytesRead = 0;

            // read file
            try {
                is = new FileInputStream(file);
                // A single read call fills the buffer; if opening or reading throws, bytesRead
                // stays 0 and the track gets no data.
                bytesRead = is.read(bytes);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // create audio track
            if( MLGlobalData.getInstance().forAudioBufferSize != 0 )
                track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, MLGlobalData.getInstance().forAudioBufferSize,
                        AudioTrack.MODE_STATIC);
            else
                track = null;

            // write audio data
            if( track != null )
                track.write(bytes, 0, bytesRead);
        }

        // Runs on every call, including when the track already exists, so a volume change made
        // while paused is applied before playback restarts.
        setVolume(volume);

        // start playing
        if( track != null && track.getState() == AudioTrack.STATE_INITIALIZED )
            track.play();
    }

    public void release()
    {
        if( track != null )
        {
            track.release();
            track = null;
        }
    }

    /**
     * The argument is a percentage of the buffer, not a time.
     */
    public void seekTo( int percent )
    {
        if( track != null )
        {
            if( track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING )
                track.stop();

            // The buffer size is in bytes and each 16-bit mono frame is 2 bytes, so the size is
            // halved to get frames. For example, 88200 bytes and 50 percent gives 44100 / 2 * 0.5
            // = 22050 frames.
            track.setPlaybackHeadPosition((int)( MLGlobalData.getInstance().forAudioBufferSize / 2 * (percent / 100f) ));
        }
    }

    public void setVolume( float newVolume )
    {
        volume = newVolume;
        if( track != null )
        {
            // setVolume exists from API 21; older releases set both stereo channels to the same
            // value instead.
            if (Build.VERSION.SDK_INT >= 21)
                track.setVolume(volume);
            else
            {
                try
                {
                    track.setStereoVolume(volume, volume);
                }
                catch (IllegalStateException e)
                {
                    // player is not in an valid state but received volume command
                }
            }
        }
    }

    public void stop()
    {
        if( track != null )
        {
            // After release the track is discarded, so the next play() reads the file again and
            // creates a new track.
            track.flush();
            track.stop();
            track.release();
            track = null;
        }
    }
}
