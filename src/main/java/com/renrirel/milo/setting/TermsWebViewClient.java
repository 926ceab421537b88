/*
 * Hides the owning activity's progress bar each time the WebView reports a page finished loading.
 */
package com.renrirel.milo.setting;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TermsWebViewClient extends WebViewClient {
	
	final TermsAndConditionsActivity activity;
	
	TermsWebViewClient(TermsAndConditionsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
