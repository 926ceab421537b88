/*
 * Posts progress in percent to the delegate from the next frame index, using integer division; for
 * example, index 30 of 120 records reports 30 * 100 / 120 = 25.
 */
package com.renrirel.milokit.composition;

final class ProgressReporter implements Runnable {
    final FrameEncodeLoop parent;

    ProgressReporter(FrameEncodeLoop parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.fragment.delegate.onProgress(parent.fragment.cancelIndex * 100  / parent.fragment.recordCount);
    }
}
