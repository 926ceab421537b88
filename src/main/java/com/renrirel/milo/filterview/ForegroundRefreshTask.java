/*
 * Runs from FilterView.refreshForeground: it casts the pager's child at index 1 to Foreground and
 * calls its dataChanged.
 */
package com.renrirel.milo.filterview;

import com.renrirel.milo.filterview.view.Foreground;

final class ForegroundRefreshTask implements Runnable {
    final FilterView filterView;
    ForegroundRefreshTask(FilterView filterView)
    {
        this.filterView = filterView;
    }
    public final void run() {
        ((Foreground) this.filterView.viewPager.getChildAt(1)).dataChanged();
    }
}
