/*
 * Keeps the content view's category bar and dot indicator in step with the pager. On each page
 * selection it stores the raw page and reapplies a stored highlight, then maps the page to a
 * package. Pages before startPage belong to the limited theme, shown as category 0 with one dot
 * per limited page. Later pages are rebased and looked up in ThemeManager.
 */
package com.renrirel.milo.contentview;

import android.support.v4.view.ViewPager;

import com.renrirel.milo.contentview.comboviews.ComboView;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ThemeManager;

import java.util.ArrayList;

final class ContentPageChangeListener implements ViewPager.OnPageChangeListener
{
    final ContentView contentView;

    ContentPageChangeListener(ContentView viewH)
    {
        this.contentView = viewH;
    }

    @Override
    public void onPageSelected(int i) {

        contentView.selectedPage = i;
        int startPage = 0;
        // This restores the highlight when its page is reselected, under the tag its page was
        // given, which with a limited theme is rebased past the limited pages.
        if (i == contentView.highlightCategory && contentView.viewPager.findViewWithTag(contentView.getHighlightTag()) != null) {
            ((ComboView.HighLight) (contentView.viewPager.findViewWithTag(contentView.getHighlightTag()))).highlightItem(contentView.highlightIndex, true);
        }
        boolean existLimitedTheme = LimitedContentManager.getInstance().hasLimitedTheme();
        if (existLimitedTheme) {
            startPage = LimitedContentManager.getInstance().data.arrangedList.size();
        }
        if (i >= startPage) {
            // Rebases past the limited pages, e.g. with 2 limited pages, page 5 becomes theme page
            // 3 before the package and in-package index lookups.
            i -= startPage;
            contentView.currentPackage = ThemeManager.getInstance().getPackageIndex(i); // get package index
            int packageCount = ((ArrayList) ThemeManager.getInstance().arrangedThemesList.get(contentView.currentPackage)).size();
            int currentViewIndex = ThemeManager.getInstance().getViewIndexInPackage(i);
            // packageCount was already read with the unshifted index. The category bar lists the
            // limited theme as item 0, so the index used for scrolling and stored as
            // currentPackage moves up by one.
            if (existLimitedTheme) {//만약 있다면.
                contentView.currentPackage += 1;
            }
            contentView.indicatorView.setIndicatorCount(packageCount);// update indicator
            contentView.categoryView.setCategoryScrollToItem(contentView.currentPackage);// category = package 01,02,03
            contentView.indicatorView.selectedDot(currentViewIndex);
        } else {
            contentView.currentPackage = 0;
            contentView.indicatorView.setIndicatorCount(startPage);
            contentView.categoryView.setCategoryScrollToItem(0);
            contentView.indicatorView.selectedDot(i);
        }



    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
