package com.renrirel.milo.dialog;

import android.view.View;

/** Re-applies the immersive flags whenever the system UI visibility changes without the fullscreen flag. */
final class CampaignUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final CampaignDialog dialog;
	final View decorView;

	CampaignUiVisibilityListener(CampaignDialog f, View v) {
		dialog = f;
		decorView = v;
	}
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Fires whenever the bars reappear without FULLSCREEN set, for example after a swipe, and
        // hides the navigation bar again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
    }
}
