/*
 * Timer-thread check that hands work to releaseHandler: timeoutRunnable is posted at once only
 * when the camera fragment has no item, and releaseRunnable is posted to run 2000 ms later on
 * every run.
 */
package com.renrirel.milo.view;

import java.util.TimerTask;

final class ScreenTipCheckTimerTask extends TimerTask {

    final ScreenTipView screenTip;

    ScreenTipCheckTimerTask(ScreenTipView screenTip) {
        this.screenTip = screenTip;
    }

    @Override
    public final void run() {
        if (!screenTip.activity.mCameraFragment.hasAnyItem())
            screenTip.releaseHandler.post(screenTip.timeoutRunnable);

        screenTip.releaseHandler.postDelayed(screenTip.releaseRunnable, 2000);
    }
}
