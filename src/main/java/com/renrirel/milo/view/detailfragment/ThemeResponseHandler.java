/*
 * Response handler for the store theme request. On success the body is decoded as UTF-8 and passed
 * to a ThemeParseTask. On failure or a decoding error, the only action is hiding the store
 * progress bar.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

final class ThemeResponseHandler extends AsyncHttpResponseHandler{
	final DetailFragment fragment;

	ThemeResponseHandler(DetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.storeProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Naming the charset as a string can throw the checked UnsupportedEncodingException;
			// the catch hides the progress bar so it does not stay on screen.
			String xml = new String(responseBody, "UTF-8");
			ThemeParseTask task = new ThemeParseTask(this.fragment, this.fragment.context, xml);
			// execute() starts the parse, and the adapters are set later in the task's
			// onPostExecute.
			task.execute();
		} catch (UnsupportedEncodingException uee) {
			fragment.storeProgressBar.setVisibility(View.INVISIBLE);
		}
	}
}
