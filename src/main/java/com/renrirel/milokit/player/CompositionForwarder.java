/*
 * Forwards the RGBA pixels of each composed frame to player.compositionDelegate. The field is read
 * on every call, so the delegate can be set or cleared at any time.
 */
package com.renrirel.milokit.player;

import com.renrirel.gpuimage.GPUImage;

/**
 * Hands each frame that GPUImage draws in composition mode on to the player's composition
 * delegate.
 */
final class CompositionForwarder implements GPUImage.GPUImageRenderingDelegate {
    final MLPlayer player;

    CompositionForwarder(MLPlayer player) {
        this.player = player;
    }

    @Override
    public final void gpuImageDidRendering(int[] rgba) {
        // With no delegate set, the frame is dropped.
        if (player.compositionDelegate != null)
            player.compositionDelegate.gpuImageDidRendering(rgba);
    }
}
