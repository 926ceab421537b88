/*
 * Tells the fragment's delegate that it is ready to start composition, and assumes the delegate is
 * not null.
 */
package com.renrirel.milokit.composition;

final class ReadyNotifier implements Runnable {
    final MLCompositionFragment fragment;

    ReadyNotifier(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.delegate.didReadyForStartComposition();
    }
}
