/*
 * Fires an MLLongPressChecker's long-press callback when its timer elapses.
 */
package com.renrirel.milokit.utils;

import android.view.HapticFeedbackConstants;

final class LongPressRunnable implements Runnable {
    private LongPressRunnable(MLLongPressChecker checker) {
        this.checker = checker;
    }

    final MLLongPressChecker checker;

    @Override
    public final void run() {
        // The checker is told the timer fired even when no listener is set; haptic feedback and
        // the callback need a listener.
        MLLongPressChecker.timerFired(this.checker);
        if(this.checker.listener != null) {
            this.checker.view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            this.checker.listener.onLongPressed();
        }

    }

    LongPressRunnable(MLLongPressChecker checker, byte ignored) {
        this(checker);
    }
}
