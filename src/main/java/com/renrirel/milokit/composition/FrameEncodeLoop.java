package com.renrirel.milokit.composition;

import android.graphics.Bitmap;

/**
 * Busy loop: it spins until encodeDone is set, checking for the frame at cancelIndex in both maps.
 */
final class FrameEncodeLoop implements Runnable {
    final MLCompositionFragment fragment;

    FrameEncodeLoop(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        while (fragment.encodeDone == false) {
            if (fragment.accessoryFrames != null && fragment.gpuFrames != null) {
                // A frame is encoded only once both its GPU pixels and its accessory pixels are
                // present.
                if (fragment.accessoryFrames.containsKey(fragment.cancelIndex)
                        && fragment.gpuFrames.containsKey(fragment.cancelIndex)) {
                    Bitmap _bitmap;
                    _bitmap = MLCompositionFragment.mergeFrames(
                            fragment.gpuFrames.get(fragment.cancelIndex),
                            fragment.accessoryFrames.get(fragment.cancelIndex));

                    MLCompositionFragment.setComposeBusy(fragment, true);
                    MLCompositionFragment.handleFrameBitmap(fragment, _bitmap,
                            fragment.cancelIndex);

                    // Removing each frame after encoding keeps the maps from holding every frame
                    // at once.
                    fragment.accessoryFrames.remove(fragment.cancelIndex);
                    fragment.gpuFrames.remove(fragment.cancelIndex);
                    fragment.cancelIndex++;
                    // wait until the texture task has rendered this frame
                    try {
                        // Blocks until TextureUpdateTask has drawn the frame; it clears the busy flag
                        // before it notifies composeThread, so an early notify is not lost.
                        synchronized (fragment.composeThread) {
                            while (fragment.composeBusy) {
                                fragment.composeThread.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Progress is not reported after a cancel.
                    if (fragment.delegate != null && fragment.cancelled == false) {
                        fragment.getActivity().runOnUiThread(
                                new ProgressReporter(this));
                    }
                }
                // It stops at size - 1, so the last record is never encoded. Setting encodeDone
                // ends the loop, so only one EncodingTask starts.
                if (fragment.cancelIndex >= fragment.records.size() - 1) {
                    MLCompositionFragment.markEncodeDone(fragment);
                    EncodingTask task = new EncodingTask(this);

                    task.execute();
                }
            }
        }
    }
}
