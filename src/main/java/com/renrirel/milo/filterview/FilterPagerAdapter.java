/*
 * Supplies the three pages of the filter pager, building each view fresh from the owning
 * FilterView's context: position 0 is a Filter view, 1 a Foreground view and 2 a Beautify view.
 * The page view is itself the key object returned to the pager, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container.
 */
package com.renrirel.milo.filterview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrirel.milo.filterview.view.Beautify;
import com.renrirel.milo.filterview.view.Filter;
import com.renrirel.milo.filterview.view.Foreground;

final class FilterPagerAdapter extends PagerAdapter {
    final FilterView filterView;
    FilterPagerAdapter(FilterView filterView)
    {
        this.filterView = filterView;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout view = null;
        switch (position) {
            case 0:
                view = new Filter(this.filterView.getContext());
                break;
            case 1:
                view = new Foreground(this.filterView.getContext());
                break;
            case 2:
                view = new Beautify(this.filterView.getContext());
                break;
        }
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        // Matches the three switch cases in instantiateItem.
        return 3;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
