package com.renrirel.milo.dialog;

import android.view.View;

/** Re-applies the immersive flags whenever the system UI visibility changes without the fullscreen flag. */
final class ThemeDeleteUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final ThemeDeleteDialog dialog;
	final View decorView;

	ThemeDeleteUiVisibilityListener(ThemeDeleteDialog f, View v) {
		dialog = f;
		decorView = v;
	}
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // This triggers whenever the system UI shows again without FULLSCREEN, and it re-applies
        // sticky immersive mode.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
    }
}
