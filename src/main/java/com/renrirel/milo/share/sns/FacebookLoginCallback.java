/*
 * Receives the outcome of Facebook.login: only success changes state, while cancel and error just
 * log.
 */
package com.renrirel.milo.share.sns;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.renrirel.milo.share.ShareActivity;

final class FacebookLoginCallback implements FacebookCallback {
	/**
	 * Activity whose share selection is updated on success.
	 */
	final ShareActivity shareActivity;

	FacebookLoginCallback(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public final void onCancel() {
		Log.d("Facebook Login :: ", "Login Cancel by user");
	}

	@Override
	public final void onError(FacebookException facebookException) {
		Log.d("Facebook ::", facebookException.getMessage());
		Log.d("Facebook :: ", "Login Error");
	}

	//facebook login is successed
	@Override
	public final void onSuccess(Object result) {
		// Marks Facebook as a chosen target and then re-evaluates whether the share button should
		// be enabled.
		shareActivity.shareTouchEvent.milo_facebook.snsSelected();
		shareActivity.shareTouchEvent.checkShareButtonStatus();
		Log.d("Facebook Login :: ", "Login Success ");
	}
}
