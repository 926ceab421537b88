/*
 * Runs on the UI thread after a load. Setting the adapter again makes the grid query the new
 * arrays; it also hides the spinner and shows the empty-state layout when no files were found.
 */
package com.renrirel.milo.mypage;

import android.view.View;

final class MyPagesUpdateRunnable implements Runnable
{
    final MyPagesLoadRunnable runnable;

    MyPagesUpdateRunnable(MyPagesLoadRunnable pagesLoadRunnable)
    {
        runnable = pagesLoadRunnable;
    }

    @Override
    public final void run()
    {
        runnable.mActivity.gridView.setAdapter(runnable.mActivity.adapter);
        runnable.mActivity.progressBar.setVisibility(View.GONE);
        if (runnable.mActivity.adapter.getCount() == 0)
        {
            runnable.mActivity.noVideoLayout.setVisibility(View.VISIBLE);
        }
    }
}
