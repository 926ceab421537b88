package com.renrirel.milokit.player;

/**
 * Callback from MLEditFragment to its host when playback ends.
 */
public interface MLEditFragment$Delegate
{
    void finishPlayer();
}
