/*
 * Second step of CompositionInterrupter: it tells the delegate, when one is set, that the
 * composition was interrupted.
 */
package com.renrirel.milokit.composition;

final class InterruptCallback implements Runnable {
    final CompositionInterrupter parent;

    InterruptCallback(CompositionInterrupter parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if(parent.fragment.delegate != null){
            parent.fragment.delegate.onInterruptComposition();
        }
    }
}
