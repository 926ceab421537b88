/*
 * Logs the result of a video share made through the Facebook ShareDialog; it changes no state and,
 * unlike FacebookVideoShareCallback, does not continue the share flow.
 */
package com.renrirel.milo.share.sns;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class FacebookVideoLogCallback implements FacebookCallback {

	@Override
	public final void onCancel() {
		Log.d("Facebook Video:: ", "Share onCancel ");
	}

	@Override
	public final void onError(FacebookException error) {
		Log.d("Facebook Video:: ", "Share Error" + error.toString());
	}

	@Override
	public final void onSuccess(Object result) {
		Log.d("Facebook Video:: ", "Share Success ");
	}
}
