/*
 * Registered on the hint pager, it writes each selected position into DetailHintView.currentPage
 * and redraws the trigger icons; scroll callbacks are ignored.
 */
package com.renrirel.milo.view.detailfragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the auto slide position and the highlighted trigger icon on the page shown, whether it
 * was reached by a swipe, a tap on an icon or the timer.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final DetailHintView hintView;

	PageChangeListener(DetailHintView hintView) {
		this.hintView = hintView;
	}

	@Override
	public final void onPageSelected(int position) {
		// The next timer step then continues from the page the user chose.
		hintView.currentPage = position;
		DetailHintView.updateTriggerImages(hintView, position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageScrollStateChanged(int state) {}
}
