/*
 * Timer-thread task that posts bubbleRunnable to bubbleHandler, so the bubble update runs on that
 * handler's thread rather than the timer's.
 */
package com.renrirel.milo.view;

import java.util.TimerTask;

final class ScreenTipRefreshTimerTask extends TimerTask {

    final ScreenTipView screenTip;

    ScreenTipRefreshTimerTask(ScreenTipView screenTip) {
        this.screenTip = screenTip;
    }

    @Override
    public final void run() {
        screenTip.bubbleHandler.post(screenTip.bubbleRunnable);
    }
}
