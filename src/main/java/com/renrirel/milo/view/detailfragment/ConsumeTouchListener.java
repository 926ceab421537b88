/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and none pass to the views behind it.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final DetailFragment fragment;

	ConsumeTouchListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}
