/*
 * Runnable that scrolls the category view to the fragment's themeIndex, read when it runs rather
 * than when it is created.
 */
package com.renrirel.milo.view.detailfragment;

final class ScrollToItemRunnable implements Runnable {
	final DetailFragment fragment;

	ScrollToItemRunnable(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.categoryView.setCategoryScrollToItem(fragment.themeIndex);
	}
}
