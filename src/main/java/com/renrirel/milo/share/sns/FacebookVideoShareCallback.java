/*
 * Handles the result of a video posted directly through ShareApi when the Facebook app is absent.
 */
package com.renrirel.milo.share.sns;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.renrirel.milo.share.ShareActivity;

final class FacebookVideoShareCallback implements FacebookCallback {
	final ShareActivity shareActivity;

	FacebookVideoShareCallback(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public final void onCancel() {
		Log.d("Facebook Video:: ", "Share onCancel ");
		// Cancel, error and success all call shareToSnsPlatforms, so the share flow continues
		// whatever the outcome.
		shareActivity.shareToSnsPlatforms();
	}

	@Override
	public final void onError(FacebookException error) {
		Log.d("Facebook Video:: ", "Share Error" + error.toString());
		shareActivity.shareToSnsPlatforms();
	}

	@Override
	public final void onSuccess(Object result) {
		Log.d("Facebook Video:: ", "Share Success ");
		shareActivity.shareToSnsPlatforms();
	}
}
