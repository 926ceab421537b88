package com.renrirel.milokit.player;

/**
 * MLPlayer Composition Delegate protocol
 *
 */
public interface MLPlayer$MLPlayerCompositionDelegate
{
    /**
     * Receives each rendered frame's RGBA pixels in composition mode.
     */
    void gpuImageDidRendering( int[] rgba );
}
