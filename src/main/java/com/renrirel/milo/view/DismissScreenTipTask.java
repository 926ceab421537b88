/*
 * Hides the screen tip and the activity's finger image (visibility 8 is View.GONE), stops the
 * frame animation, then increments the static display count and saves it to preferences.
 */
package com.renrirel.milo.view;

final class DismissScreenTipTask implements Runnable {

    final ScreenTipView screenTip;

    DismissScreenTipTask(ScreenTipView screenTip) {
        this.screenTip = screenTip;
    }

    @Override
    public final void run() {
        screenTip.setVisibility(8);
        screenTip.activity.frameAnimation.stop();
        screenTip.activity.mFingerImageView.setVisibility(8);
        screenTip.preference.put("SHOW_MAIN_SCREEN_TIP_v2_3", ++ScreenTipView.displayCount);
    }
}
