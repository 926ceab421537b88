/*
 * Adds a white, full-height marker to the record status bar, placed four fifteenths of the bar's
 * width from its left edge, and keeps it as the view's placeholderView.
 */
package com.renrirel.milo.view;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;

final class FourSecondMarkerTask implements Runnable {

    final RecordStatusView statusView;

    FourSecondMarkerTask(RecordStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) statusView.getResources().getDimension(R.dimen.record_status_four_second_view_width), -1);
        // The margin is the bar's width divided into 15 parts, times 4: a 300 px bar gives 300 /
        // 15 * 4 = 80 px.
        layoutParams.leftMargin = (int) ((float) statusView.statusBar.getWidth() / 15.0 * 4.0);
        statusView.placeholderView = new LinearLayout(statusView.getContext());
        statusView.placeholderView.setLayoutParams(layoutParams);
        statusView.placeholderView.setBackgroundColor(Color.WHITE);
        statusView.statusBar.addView(statusView.placeholderView);
    }
}
