/*
 * Timer-thread task that posts hideRunnable to tipHandler, moving the tip's hide step onto that
 * handler's thread.
 */
package com.renrirel.milo.view;

import java.util.TimerTask;

final class TipRefreshTimerTask extends TimerTask {

    final RecordTipView tipView;

    TipRefreshTimerTask(RecordTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public final void run() {
        tipView.tipHandler.post(tipView.hideRunnable);
    }
}
