/*
 * Sets only the screen tip itself to visibility 8 (View.GONE), leaving the finger image, animation
 * and display count untouched.
 */
package com.renrirel.milo.view;

final class HideScreenTipTask implements Runnable {

    final ScreenTipView screenTip;

    HideScreenTipTask(ScreenTipView screenTip) {
        this.screenTip = screenTip;
    }

    @Override
    public final void run() {
        screenTip.setVisibility(8);
    }
}
