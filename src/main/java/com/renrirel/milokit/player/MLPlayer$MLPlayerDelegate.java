package com.renrirel.milokit.player;

/**
 * MLPlayer Delegate protocol
 *
 */
public interface MLPlayer$MLPlayerDelegate
{
    /**
     * onPlaying is posted on the main thread for each rendered frame.
     */
    void onFinishPlayer();
    void onPlaying(int frameIndex, int clipIndex);
}
