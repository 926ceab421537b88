/*
 * Loads the music-pool singleton on a background thread so the edit screen does not wait for it.
 */
package com.renrirel.milokit.player;

import com.renrirel.milokit.music.MLMusicPool;

final class MusicPoolPreloader implements Runnable {
    final MLEditFragment fragment;

    MusicPoolPreloader(MLEditFragment demoEditFragment) {
        this.fragment = demoEditFragment;

    }

    @Override
    public final void run() {
        MLMusicPool.getInstance();
    }
}
