/*
 * Supplies the content view's pager with one ComboView per page, limited-theme pages first and
 * then every ThemeManager page. Each page's ArrangedList type picks the ComboView subclass. The
 * view is tagged "limited" or "combo" plus its position within its own group, so ContentView can
 * find it again for highlighting.
 */
package com.renrirel.milo.contentview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.milo.contentview.comboviews.ComboView;
import com.renrirel.milo.contentview.comboviews.OneComboView;
import com.renrirel.milo.contentview.comboviews.OnlyComboView;
import com.renrirel.milo.contentview.comboviews.OnlyContentsView;
import com.renrirel.milo.contentview.comboviews.TwoComboView;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.limited.LimitedTheme;
import com.renrirel.milo.model.ArrangedList;
import com.renrirel.milo.model.ThemeManager;

import java.util.ArrayList;

final class ContentPagerAdapter extends PagerAdapter
{
    final ContentView contentView;

    ContentPagerAdapter(ContentView viewP)
    {
        this.contentView = viewP;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Total pages are all theme pages plus, when a limited theme exists, one per limited
        // arranged list.
        int startIndex = ThemeManager.getInstance().getTotalPageCount();
        if (LimitedContentManager.getInstance().hasLimitedTheme()) {
            startIndex += LimitedContentManager.getInstance().data.arrangedList.size();
        }
        return startIndex;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged, called from ContentView.refresh, rebuild every
        // page instead of keeping views built from old theme data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LimitedContentManager limitedContentManager = LimitedContentManager.getInstance();
        ThemeManager themeManager = ThemeManager.getInstance();
        ArrayList arrayList = null;
        ArrangedList arrangedList = null;

        if (limitedContentManager.hasLimitedTheme()) {
            int limitedCount = limitedContentManager.data.arrangedList.size();
            // Positions below the limited count are limited pages. Their contents are gathered by
            // index into arrayList, and a non-null arrayList later marks the page as limited.
            if (limitedCount > position) {
                arrangedList = (ArrangedList) limitedContentManager.data.arrangedList.get(position);
                LimitedTheme.ArrangedLimitedList limitedList = (LimitedTheme.ArrangedLimitedList) arrangedList;
                arrayList = new ArrayList();
                // collect the limited contents referenced by this page
                for (Integer contentIndex : (ArrayList<Integer>) limitedList.indexes) {
                    arrayList.add(limitedContentManager.data.contents.get(contentIndex.intValue()));
                }
            } else
                position = position - limitedCount;
        }
        // Theme pages use the position rebased past the limited pages, e.g. with 3 limited pages
        // position 4 becomes theme page 1. That position is then split into a package and an index
        // inside it.
        if (arrangedList == null) {
            int packageIndex = ThemeManager.getInstance().getPackageIndex(position); //package index
            int viewIndex = ThemeManager.getInstance().getViewIndexInPackage(position); //current page index in package
            arrangedList = (ArrangedList) ((ArrayList) themeManager.arrangedThemesList.get(packageIndex)).get(viewIndex);
        }

        ComboView comboV = null;

        // Each view receives the group-relative position, not the raw pager position, for theme
        // pages.
        switch (arrangedList.type) {
            case OnlyCombo:
                comboV = new OnlyComboView(contentView.context, position, arrangedList.thumbPathList);
                break;
            case OneCombo:
                comboV = new OneComboView(contentView.context, position, arrangedList.thumbPathList);
                break;
            case TwoCombo:
                comboV = new TwoComboView(contentView.context, position, arrangedList.thumbPathList);
                break;
            case OnlyContents:
                comboV = new OnlyContentsView(contentView.context, position, arrangedList.thumbPathList);
                break;
        }

        // Because positions are group-relative, a limited and a theme page can share a number and
        // differ only by prefix. getHighlightTag in ContentView builds the same strings.
        if (arrayList == null)
            comboV.setTag("combo" + position);
        else
            comboV.setTag("limited" + position);
        // Theme pages pass null here, since arrayList is only filled for limited pages.
        comboV.setLimitedContents(arrayList);
        container.addView(comboV);
        return comboV;
    }

}
