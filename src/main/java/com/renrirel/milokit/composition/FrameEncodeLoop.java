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
                    _bitmap = MLCompositionFragment.createBitmapFromPixels(
                            fragment.gpuFrames.get(fragment.cancelIndex),
                            fragment.accessoryFrames.get(fragment.cancelIndex));

                    MLCompositionFragment.encodeFrame(fragment, _bitmap,
                            fragment.cancelIndex);

                    // Removing each frame after encoding keeps the maps from holding every frame
                    // at once.
                    fragment.accessoryFrames.remove(fragment.cancelIndex);
                    fragment.gpuFrames.remove(fragment.cancelIndex);
                    fragment.cancelIndex++;
                    // wait until the texture task has rendered this frame
                    try {
                        // Blocks until TextureUpdateTask notifies composeThread; without that
                        // notify the loop never moves on.
                        synchronized (fragment.composeThread) {
                            fragment.composeThread.wait();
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
                // It stops at size - 1, so the last record is never encoded. Nothing here sets
                // encodeDone, so a new EncodingTask may start on every pass until something else
                // does.
                if (fragment.cancelIndex >= fragment.records.size() - 1) {
                    MLCompositionFragment.finishFrameQueue(fragment);
                    EncodingTask task = new EncodingTask(this);

                    task.execute();
                }
            }
        }
    }
}
