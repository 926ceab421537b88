/*
 * Makes the record tip visible and sets its text to the press tip string from resources; it
 * touches views, so it must run on the UI thread.
 */
package com.renrirel.milo.view;

import android.view.View;

import com.renrirel.cn.R;

final class ShowPressTipTask implements Runnable {

    final RecordTipView tipView;

    ShowPressTipTask(RecordTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public final void run() {
        tipView.setVisibility(View.VISIBLE);
        tipView.tipTextView.setText(tipView.getResources().getString(R.string.main_tip_for_record_press));
    }
}
