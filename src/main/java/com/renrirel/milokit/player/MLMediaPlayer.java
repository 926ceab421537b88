/*
 * Plays the background-music raw resource whose id is taken from MLGlobalData, using an Android
 * MediaPlayer. The id is read by setMusic(), and each play() builds a new MediaPlayer for it,
 * starting at the stored position in milliseconds. Pausing records the current position so that
 * resume, or a later play after release, continues from it. Volume is applied as 1 minus the given
 * value.
 */
package com.renrirel.milokit.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.renrirel.milokit.utils.MLGlobalData;

public class MLMediaPlayer
{
    private MediaPlayer player;
    private Context context;
    /**
     * Zero means no music is selected; play() then only stops the old player.
     */
    private int musicResId = 0;
    /**
     * In milliseconds. It is set by pause or setPosition and reset to 0 only by playStop.
     */
    private int position = 0;
    private float volume = 0.5f;

    private final String tag = "MLMediaPlayer";
    /**
     * For example, a volume of 0.3 gives 0.7 for the music.
     */
    private float complementVolume;

    public MLMediaPlayer( Context newContext )
    {
        context = newContext;
    }

    public void play()
    {
        // Any existing player is stopped and released first, so play() always starts a fresh
        // MediaPlayer.
        if( player != null )
        {
            player.stop();
            player.release();
            player = null;
        }

        if( musicResId != 0 )
        {
            try
            {
                player = new MediaPlayer();

                // set volume
                setVolume(volume);

                // set source
                player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + musicResId));

                // prepare
                player.prepare();

                // seek to right position
                player.seekTo(position);

                // start
                player.start();
            }
            catch (Exception e)
            {
                // Any failure in setup or start is only logged; the field may still refer to the
                // half-set-up player.
                Log.e(tag, "Music play failed.", e);
            }
        }
    }

    public void playPause()
    {
        if( player != null && player.isPlaying() )
        {
            player.pause();
            // The position is saved so that playResume, or a play() after release, can continue
            // from the same point.
            position = player.getCurrentPosition();
        }
    }

    public void playResume()
    {
        // re-seek to stored position
        if( player != null )
        {
            // Seeks to the saved position before starting, which also applies any position set
            // through setPosition while paused.
            player.seekTo(position);
            player.start();
        }
        else
            play();
    }

    public void playStop()
    {
        if( player != null )
        {
            player.stop();
            player.release();
            // Stopping rewinds, so the next play starts from the beginning.
            position = 0;
            player = null;
        }
    }

    public void release()
    {
        if( player != null )
        {
            // Unlike playStop, this keeps the saved position.
            player.release();
            player = null;
        }
    }

    public void seekTo(int seconds)
    {
        if( player != null )
        {
            // The argument is in seconds and is converted to the milliseconds MediaPlayer expects.
            player.seekTo(seconds * 1000);
        }
    }

    public void setMusic()
    {
        musicResId = MLGlobalData.getInstance().getMusicID();
    }

    public void setPosition( float timePosition )
    {
        // The fraction is truncated, so 1500.9 becomes 1500 ms.
        position = (int) timePosition;
    }

    public void setVolume(float newVolume)
    {
        volume = newVolume;

        // complement
        complementVolume = 1.0f - volume;

        try
        {
            // The complement is stored even with no player; play() re-applies it to each new
            // player.
            if( player != null )
                player.setVolume(complementVolume, complementVolume);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
}
