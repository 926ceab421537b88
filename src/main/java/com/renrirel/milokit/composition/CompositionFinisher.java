/*
 * Ends a successful composition: it hands the output path and last bitmap to the delegate, if one
 * is set, and then stops the background music and all accessory animations.
 */
package com.renrirel.milokit.composition;

final class CompositionFinisher implements Runnable {
    final MLCompositionFragment fragment;

    CompositionFinisher(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if(fragment.delegate != null) {
            fragment.delegate.onFinishComposition(fragment.outputPath, fragment.lastBitmap);
        }
        fragment.player.stopBackgroundMusic();
        fragment.accessoryView.stopAllAnimation();
    }
}
