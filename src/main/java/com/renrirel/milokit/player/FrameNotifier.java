/*
 * Carries a frame index, together with the clip index, to the player delegate's onPlaying.
 */
package com.renrirel.milokit.player;

/**
 * Tells the player's delegate, on the main thread, which frame and clip were just drawn.
 */
final class FrameNotifier implements Runnable {
    final MLPlayer player;
    final int frameIndex;
    final int clipIndex;

    FrameNotifier(MLPlayer player, int frameIndex) {
        this.player = player;
        this.frameIndex = frameIndex;
        // The clip index is captured at construction, so a clip change before the post runs does
        // not alter what is reported.
        this.clipIndex = player.clipIndex;
    }

    @Override
    public final void run() {
        if (player.delegate != null)
            player.delegate.onPlaying(frameIndex, clipIndex);
    }
}
