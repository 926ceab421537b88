/*
 * Runnable that only calls player.startPlayer. Posting it after a stop lets the stop take effect
 * before the start.
 */
package com.renrirel.milokit.player;

/**
 * Starts the player again once restartPlayer's stop has settled.
 */
final class RestartTask implements Runnable {
    final MLPlayer player;

    RestartTask(MLPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.startPlayer();
    }
}
