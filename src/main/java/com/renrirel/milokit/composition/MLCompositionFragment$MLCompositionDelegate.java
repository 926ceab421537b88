package com.renrirel.milokit.composition;

import android.graphics.Bitmap;

/**
 * Callbacks from the composition fragment; onFinishComposition gets the output MP4 path and a
 * cover frame.
 */
public interface MLCompositionFragment$MLCompositionDelegate {

    void onFinishComposition(String path, Bitmap cover);
    void onProgress(int count);
    void onInterruptComposition();
    void didReadyForStartComposition();
}
