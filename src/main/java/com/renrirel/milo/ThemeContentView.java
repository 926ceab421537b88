/*
 * Extends ContentView with a detail button and connects the panel's remove and close callbacks to
 * MainActivity. Removal goes to the camera fragment, closing restores the my-page button, and the
 * detail button pushes a DetailFragment onto the back stack.
 */
package com.renrirel.milo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renrirel.cn.R;
import com.renrirel.milo.contentview.ContentView;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.view.detailfragment.DetailFragment;

/**
 * The main screen's theme panel: its remove button takes the content off the camera, its done
 * button closes the panel and brings the my-page button back, and its detail button opens the
 * shown theme in DetailFragment over the camera.
 */
final class ThemeContentView extends ContentView {
    final MainActivity activity;

    ThemeContentView(Context context, MainActivity activityP) {
        super(context);
        activity = activityP;
        findViewById(R.id.content_detail_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the detail button is handled here; every other click keeps ContentView's handling.
        if (v.getId() != R.id.content_detail_button) {
            super.onClick(v);
            return;
        }
        // The category index counts the limited block first; the detail takes a theme index.
        int themeIndex = getCurrentPackage() - (LimitedContentManager.getInstance().hasLimitedTheme() ? 1 : 0);
        Bundle args = new Bundle();
        args.putInt("index", Math.max(themeIndex, 0));
        DetailFragment detail = new DetailFragment();
        detail.setArguments(args);
        // The detail is added over the main container and put on the back stack, so Back removes
        // it and leaves the panel below.
        activity.getFragmentManager().beginTransaction().add(R.id.main_container_for_fragment, detail).addToBackStack(null).commit();
    }

    @Override
    public void contentViewPushedRemoveButton() {
        activity.mCameraFragment.removeContent(true);
    }

    @Override
    public void contentViewPushedCloseButton() {
        activity.hideSubView(true);
        // Enabling it, showing it and resetting its icon together make the my-page button usable
        // again once the panel is closed.
        activity.myPageButton.setEnabled(true);
        activity.myPageButton.setVisibility(View.VISIBLE);
        activity.myPageButton.setBackgroundResource(R.drawable.top_btn_my01);
    }
}
