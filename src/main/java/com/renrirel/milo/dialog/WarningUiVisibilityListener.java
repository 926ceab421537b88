package com.renrirel.milo.dialog;

import android.view.View;

/** Re-applies the immersive flags whenever the system UI visibility changes without the fullscreen flag. */
final class WarningUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final WarningDialog dialog;
	final View decorView;

	WarningUiVisibilityListener(WarningDialog f, View v) {
		dialog = f;
		decorView = v;
	}
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // With FULLSCREEN clear the system bars are visible, so the sticky immersive flags get
        // restored on the decor view.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
    }
}
