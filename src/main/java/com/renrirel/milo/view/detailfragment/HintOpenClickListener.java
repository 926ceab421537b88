/*
 * Opens the adapter's hint overlay. startPaging restarts auto-paging before the overlay becomes
 * visible, rewinding to page 0 if paging was already running.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

final class HintOpenClickListener implements View.OnClickListener {
	final ComboGridViewAdapter adapter;

	HintOpenClickListener(ComboGridViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.hintView.startPaging();
		adapter.hintView.setVisibility(View.VISIBLE);
	}
}
