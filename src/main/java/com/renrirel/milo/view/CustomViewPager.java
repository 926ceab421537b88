/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false without calling the superclass, so the pager neither takes touches from its
 * children nor scrolls. Paging starts enabled.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass entirely when paging is off, so its drag tracking
        // never sees those events.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean ve) {
        pagingEnabled = ve;
    }
}
