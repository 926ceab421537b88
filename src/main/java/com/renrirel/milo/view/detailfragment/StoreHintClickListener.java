/*
 * Store-side counterpart of HintOpenClickListener: it reaches the hint view through the adapter's
 * owner fragment, restarts auto-paging there, then shows the overlay.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

final class StoreHintClickListener implements View.OnClickListener {
	final DetailFragment.ComboGridViewAdapterForStore adapter;

	StoreHintClickListener(DetailFragment.ComboGridViewAdapterForStore adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.owner.hintView.startPaging();
		adapter.owner.hintView.setVisibility(View.VISIBLE);
	}
}
