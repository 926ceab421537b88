package com.renrirel.milo.dialog;

import android.view.View;

/** Re-applies the immersive flags whenever the system UI visibility changes without the fullscreen flag. */
final class ProgressUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final ProgressDialog dialog;
	final View decorView;

	ProgressUiVisibilityListener(ProgressDialog f, View v) {
		dialog = f;
		decorView = v;
	}
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // If FULLSCREEN is clear, the bars are showing, so the immersive flags are set again to
        // hide navigation.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
    }
}
