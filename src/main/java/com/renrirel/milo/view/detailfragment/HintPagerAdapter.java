/*
 * The pages are DetailHintView's triggerViews themselves, so each view serves as its own page key
 * and is added to or removed from the pager as it scrolls in or out.
 */
package com.renrirel.milo.view.detailfragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages over the hint view's inflated trigger pages, one page each.
 */
final class HintPagerAdapter extends PagerAdapter {
	final DetailHintView hintView;

	HintPagerAdapter(DetailHintView hintView) {
		this.hintView = hintView;
	}

	@Override
	public final int getCount() {
		return hintView.triggerViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = (View) hintView.triggerViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view detaches it from the pager, so instantiateItem can add the same view
		// again later.
		container.removeView((View) object);
	}
}
