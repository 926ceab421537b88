/*
 * Handles the result of a reorder warning dialog. Cancel only dismisses the dialog. Confirm resets
 * global data, removes all clip views from the main activity's record status view, and launches
 * ReorderActivity through the fragment.
 */
package com.renrirel.milo.view.detailfragment;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.dialog.WarningDialog.OnRequestResult;
import com.renrirel.milo.reorder.ReorderActivity;
import com.renrirel.milokit.utils.MLGlobalData;

final class ReorderConfirmListener implements OnRequestResult {
	final DetailFragment fragment;
	final WarningDialog dialog;

	ReorderConfirmListener(DetailFragment fragment, WarningDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onCancel(String clickedBtnName) {
		dialog.dismiss();
	}

	@Override
	public final void onRequestResult(String clickedBtnName) {
		// Global state is reset and the clips are removed before the new activity launches; the
		// cast requires fragment.context to be a MainActivity.
		MLGlobalData.getInstance().reset();
        ((MainActivity)fragment.context).mRecordStatusView.removeAllClipView();

		fragment.launchActivity(ReorderActivity.class);
	}
}
