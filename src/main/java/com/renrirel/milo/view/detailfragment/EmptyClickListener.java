/*
 * Click listener with an empty body; attaching it makes a view clickable, so taps are consumed
 * without any action.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final ComboGridViewAdapter adapter;

	EmptyClickListener(ComboGridViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

	}
}
