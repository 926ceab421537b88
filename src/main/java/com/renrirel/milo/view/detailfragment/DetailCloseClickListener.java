/*
 * Click handler that closes the detail fragment's view and does nothing else.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

final class DetailCloseClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	DetailCloseClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.closeView();
	}
}
