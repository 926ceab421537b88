/*
 * Posted through the handler by SlideTimerTask; it advances DetailHintView's shared currentPage
 * and shows that page.
 */
package com.renrirel.milo.view.detailfragment;

/**
 * One auto paging step on the UI thread: moves the pager to the next hint, wrapping after the
 * last one.
 */
final class AutoSlideTask implements Runnable {
	final DetailHintView hintView;

	AutoSlideTask(DetailHintView hintView) {
		this.hintView = hintView;
	}

	@Override
	public final void run() {
		// Example: with 3 pages, page 2 goes to 0. There must be at least one page.
		hintView.currentPage = (hintView.currentPage + 1) % hintView.triggerViews.size();
		hintView.viewPager.setCurrentItem(hintView.currentPage);
	}
}
