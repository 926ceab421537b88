package com.renrirel.milo;

import android.content.Context;
import android.view.View;

import com.renrirel.cn.R;
import com.renrirel.milo.contentview.ContentView;

/**
 * The main screen's theme panel: its remove button takes the content off the camera, and its done
 * button closes the panel and brings the my-page button back.
 */
final class ThemeContentView extends ContentView {
    final MainActivity activity;

    ThemeContentView(Context context, MainActivity activityP) {
        super(context);
        activity = activityP;
    }

    @Override
    public void contentViewPushedRemoveButton() {
        activity.mCameraFragment.removeContent(true);
    }

    @Override
    public void contentViewPushedCloseButton() {
        activity.hideSubView(true);
        activity.myPageButton.setEnabled(true);
        activity.myPageButton.setVisibility(View.VISIBLE);
        activity.myPageButton.setBackgroundResource(R.drawable.top_btn_my01);
    }
}
