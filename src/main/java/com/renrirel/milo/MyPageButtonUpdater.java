/*
 * Runs on the UI thread after the photo animation ends. It makes the captured bitmap the my-page
 * button's background and resizes that button to a 3:4 portrait box with a 20 px left margin. It
 * then dismisses the animation dialog that the listener holds.
 */
package com.renrirel.milo;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;

// PhotoAnimationRunnable -> PhotoAnimationEndListener -> MyPageButtonUpdater
// updates the myPage button and closes the dialog

final class MyPageButtonUpdater implements Runnable {
    final PhotoAnimationEndListener listener;
    MyPageButtonUpdater(PhotoAnimationEndListener listenerP){
        listener = listenerP;
    }

    @Override
    public void run() {
        BitmapDrawable photo = new BitmapDrawable(listener.runnable.handler.holder.activity.getResources(), listener.runnable.bitmap);

        Resources r = listener.runnable.handler.holder.activity.getResources();
        // Height is the navigation dimension minus 10, cast to int. Width is three quarters of it
        // with integer division, e.g. 90 gives 80 high and 60 wide.
        int hPx_myPage = (int) (r.getDimension(R.dimen.activity_navigation_w_h) - 10);
        int wPx_myPage = hPx_myPage * 3/4;
        RelativeLayout.LayoutParams rlp_myPage = new RelativeLayout.LayoutParams(wPx_myPage,hPx_myPage);
        rlp_myPage.setMargins(20, 0, 0, 0);

        listener.runnable.handler.holder.activity.myPageButton.setBackground(photo);

        listener.runnable.handler.holder.activity.myPageButton.setLayoutParams(rlp_myPage);
        listener.runnable.handler.holder.activity.myPageButton.requestLayout();


        listener.dialog.dismiss();
    }
}
