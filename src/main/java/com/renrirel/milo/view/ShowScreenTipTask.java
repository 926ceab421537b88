/*
 * Reverse of the dismiss task: shows the screen tip and finger image (visibility 0 is
 * View.VISIBLE) and starts the frame animation, without changing the display count.
 */
package com.renrirel.milo.view;

final class ShowScreenTipTask implements Runnable {

    final ScreenTipView screenTip;

    ShowScreenTipTask(ScreenTipView screenTip) {
        this.screenTip = screenTip;
    }

    @Override
    public final void run() {
        screenTip.setVisibility(0);
        screenTip.activity.mFingerImageView.setVisibility(0);
        screenTip.activity.frameAnimation.start();
    }
}
