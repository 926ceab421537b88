package com.renrirel.milo.dialog;

import android.view.View;

/** Re-applies the immersive flags whenever the system UI visibility changes without the fullscreen flag. */
final class VideoDeleteUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

	final VideoDeleteDialog dialog;
	final View decorView;

	VideoDeleteUiVisibilityListener(VideoDeleteDialog f, View v) {
		dialog = f;
		decorView = v;
	}
    
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Re-hides the navigation bar whenever a visibility change arrives with FULLSCREEN
        // cleared, which happens when the bars become visible.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
    }
}
