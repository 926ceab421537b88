/*
 * Stops the hint view's auto-paging as soon as the user drags the pager.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.MotionEvent;
import android.view.View;

final class HintTouchListener implements View.OnTouchListener {
	final DetailHintView hintView;

	HintTouchListener(DetailHintView hintView) {
		this.hintView = hintView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// stopPaging also jumps the pager to page 0 without animation, and it runs only on the
			// first move event, because later calls find handler null.
			hintView.stopPaging();
		}

		// Returning false leaves the event to the pager, so the swipe still scrolls.
		return false;
	}
}
