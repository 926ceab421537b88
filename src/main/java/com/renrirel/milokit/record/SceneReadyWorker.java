/*
 * Reads the fragment's saved placement, offsets, content and bubble text together with its
 * restorePending flag. Restoration happens at most once each time the flag is set. The ready
 * notice is always posted to the main thread afterwards.
 */
package com.renrirel.milokit.record;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs when the accessory scene is ready: puts back what onPause saved, then tells the delegate
 * on the UI thread that the camera fragment is ready.
 */
final class SceneReadyWorker implements Runnable {
    final MLCameraFragment fragment;

    SceneReadyWorker(MLCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.restorePending) {
            // The flag is cleared before restoring, so a second ready callback does not add the
            // saved content again.
            fragment.restorePending = false;
            // If nothing was saved, or the saved set is empty, the flag is still consumed and only
            // the ready notice follows.
            if (fragment.savedContentData != null && fragment.savedContentData.size() > 0) {
                fragment.accessoryView.setStickerLocation1(fragment.savedStickerLocation1);
                fragment.accessoryView.setStickerLocation2(fragment.savedStickerLocation2);
                // Null offsets leave the view's current offsets as they are.
                if (fragment.savedAccOffsets != null) {
                    fragment.accessoryView.setAccOffsets(fragment.savedAccOffsets);
                }
                // Placement and offsets are set before addContent, and the content is added
                // without animation or random placement.
                fragment.accessoryView.addContent(fragment.savedContentData, false, false);
                fragment.accessoryView.setBubbleText(fragment.savedBubbleText);
            }
        }

        // The notice is posted even when nothing was restored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.delegate != null) {
                    fragment.delegate.cameraFragmentReady();
                }
            }
        });
    }
}
