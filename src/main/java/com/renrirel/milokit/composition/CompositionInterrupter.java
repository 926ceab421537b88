/*
 * Handles an interrupted composition by clearing the accessory view's foreground, animations and
 * content, then scheduling InterruptCallback through MLAsyncTask.after with a delay of 500.
 */
package com.renrirel.milokit.composition;

import com.renrirel.milokit.utils.MLAsyncTask;

final class CompositionInterrupter implements Runnable {
    final MLCompositionFragment fragment;

    CompositionInterrupter(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.accessoryView.removeForeground();
        fragment.accessoryView.stopAllAnimation();
        fragment.accessoryView.removeAll(false, false);
        // The delegate is told only after this delay, so the clean-up above has already run when
        // it hears of the interruption.
        MLAsyncTask.after(fragment.getActivity(), 500,
                new InterruptCallback(this));
    }
}
