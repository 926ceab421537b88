/*
 * Result listener for the feedback warning dialog; both callbacks are empty, so closing the dialog
 * leaves the feedback screen unchanged.
 */
package com.renrirel.milo.setting;

import com.renrirel.milo.dialog.WarningDialog.OnRequestResult;

final class FeedbackWarningListener implements OnRequestResult {

	final FeedbackActivity activity;
	
	FeedbackWarningListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(String result) {
		// Nothing to do here.
	}

	@Override
	public final void onRequestResult(String result) {
		// Nothing to do here.
	}
}
