/*
 * Shows the user agreement page in a WebView with JavaScript enabled. A progress bar stays visible
 * until TermsWebViewClient hides it when the page finishes loading. webView and progressBar are
 * package-visible so that client can reach the bar.
 */
package com.renrirel.milo.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;

public class TermsAndConditionsActivity extends MLActivity {
	
	WebView webView;
	ProgressBar progressBar;
	
	public void goBack(View view) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_conditions);
		
		webView = (WebView) findViewById(R.id.id_user_agreement_webview);
		progressBar = (ProgressBar) findViewById(R.id.id_webview_progressbar);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("http://app.example/api/agreement/agreement.html");
		// Every page-finished event, including later navigations inside the view, hides the bar
		// again.
		webView.setWebViewClient(new TermsWebViewClient(this));
	}
}
