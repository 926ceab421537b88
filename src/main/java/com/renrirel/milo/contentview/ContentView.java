/*
 * Abstract frame that hosts the content picker: a category bar, a dot indicator and a pager of
 * ComboViews fed by ContentPagerAdapter, plus remove and done buttons whose actions subclasses
 * supply. Limited-theme pages come before theme pages. The same offset is applied when a category
 * is clicked, when the highlight tag is built and when the indicator is sized. It tracks one
 * highlighted item by category and index, with -1 meaning none. Footer clicks go to the reorder
 * screen, with a confirmation first if clips exist.
 */
package com.renrirel.milo.contentview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.contentview.categoryview.CategoryView;
import com.renrirel.milo.contentview.categoryview.OnCategoryClick;
import com.renrirel.milo.contentview.comboviews.ComboView;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.enums.CategoryType;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.reorder.ReorderActivity;
import com.renrirel.milo.store.StoreActivity;
import com.renrirel.milo.view.CustomViewPager;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.utils.MLGlobalData;

import java.util.ArrayList;

/**
 * GUI : ContentView
 * 4个component(CategoryView, IndicatorView, ViewPager, ComboView) 所在的新ContentView
 */
public abstract class ContentView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, OnCategoryClick {

    private final String contentViewName = "CONTENT_VIEW";
    Context context;

    //ContentView's Component
    private Button doneButton;
    private Button removeButton;
    public CategoryView categoryView;
    IndicatorView indicatorView;
    CustomViewPager viewPager;

    //Position Values
    private final int initialIndex = 0; //ViewPager's Initial Index
    private final int offscreenPageLimit = 3; //ViewPager's OffScreenPage Limit 3

    /**
     * Shared with ContentPageChangeListener. currentPackage is the category index of the selected
     * page, one higher when a limited theme exists. selectedPage is the raw pager position.
     */
    int currentPackage = 0;
    int selectedPage = 0;
    /**
     * -1 in either field means no highlight. highlightCategory is compared with pager positions
     * and passed to setCurrentItem.
     */
    int highlightCategory = -1;
    int highlightIndex = -1;

    private PagerAdapter adapter = new ContentPagerAdapter(this);


    public ContentView(Context context) {
        super(context);

        this.context = context;

        this.setOnTouchListener(this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.content_view, this, true);

        doneButton = (Button) findViewById(R.id.content_done_button);
        removeButton = (Button) findViewById(R.id.content_remove_button);
        categoryView = (CategoryView) findViewById(R.id.view_category);
        categoryView.setOnCategoryItemClickListener(this);

        removeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        // The first page decides the starting dots: one per page of the first package, or one per
        // limited page when a limited theme exists, since page 0 is then a limited page.
        int packageSize = ((ArrayList) ThemeManager.getInstance().arrangedThemesList.get(0)).size(); // get package size

        int indicatorCount = packageSize;

        if (LimitedContentManager.getInstance().hasLimitedTheme()) {
            indicatorCount = LimitedContentManager.getInstance().data.arrangedList.size();
        }

        this.indicatorView = (IndicatorView)this.findViewById(R.id.indicator_view);
        this.indicatorView.setIndicatorCount(indicatorCount); // update indicator


        viewPager = (CustomViewPager) this.findViewById(R.id.content_view_pager); // get viewPager from xml configuration file
        viewPager.setAdapter(this.adapter);
        // findViewWithTag only finds pages the pager currently holds, and this limit bounds how
        // many neighbouring pages stay attached.
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.addOnPageChangeListener(new ContentPageChangeListener(this));
    }


    /**
     * Returning true consumes touches that reach this frame and that no child handled, so they
     * stop here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_remove_button: //Remove Current ComboView
                contentViewPushedRemoveButton();
                break;

            case R.id.content_done_button: //Hide ContentView
                contentViewPushedCloseButton();
                break;
        }
    }


    @Override
    public void onCategoryItemClick(CategoryType categoryType, int position) {

        switch (categoryType) {
            case HEADER:    //StoreView
                openActivity(StoreActivity.class);
                break;
            case ITEM:
                // With a limited theme, category 0 is the limited theme and goes to page 0. Other
                // categories drop that leading item and add the limited page count, e.g. 2 limited
                // pages and category 3 go to page 2 plus the first page of theme category 2.
                if (LimitedContentManager.getInstance().hasLimitedTheme()) {
                    if (position == 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        int limitedIndex = LimitedContentManager.getInstance().data.arrangedList.size();
                        int offset = ThemeManager.getInstance().forCategorySelectedIndex(position - 1);
                        viewPager.setCurrentItem(limitedIndex + offset);
                    }
                } else {
                    viewPager.setCurrentItem(ThemeManager.getInstance().forCategorySelectedIndex(position));
                }

                break;
            case FOOTER: // jump to ReorderActivity
                ((MainActivity) this.context).mCameraFragment.removeContent(true);

                // Existing clips need confirmation because ReorderWarningListener resets them
                // before opening the reorder screen. With no clips, the bottom bar is hidden and
                // the screen opens at once.
                if(MLGlobalData.getInstance().getClipsSize() > 0) {

                    WarningDialog dialog = new WarningDialog(this.context);
                    dialog.setOnRequestResultListener(new ReorderWarningListener(this, dialog));
                    dialog.show();
                    dialog.confirmButtonExist(true);
                    dialog.setContentText("", context.getString(R.string.dialog_video_clips_warning));
                    dialog.setButtonText(context.getString(R.string.dialog_video_delete_discard), context.getString(R.string.dialog_video_delete_cancel));
                } else {
                    /** MainActivity --> ReorderActivity */
                    ((MainActivity) this.context).bottomViewContainer.setVisibility(INVISIBLE);
                    this.openActivity(ReorderActivity.class);
                }
                break;
        }

    }


    public void showDoneButton() {
        this.doneButton.setVisibility(VISIBLE);
    }
    public void hideDoneButton() {
        this.doneButton.setVisibility(INVISIBLE);
    }

    public int getCurrentPackage() { return this.currentPackage; }




    /**
     * Refreshes the ViewPager, the indicator and the CategoryView
     */
    public void refresh() {
        // Pages are rebuilt, the adapter is reattached and the pager returns to page 0, so the
        // indicator below is sized for page 0.
        this.adapter.notifyDataSetChanged();
        viewPager.setAdapter(this.adapter);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setCurrentItem(0);

        // Holds the first package's page count, which is the dot count for page 0 when no limited
        // theme exists.
        int initialPackageIndex = ((ArrayList) ThemeManager.getInstance().arrangedThemesList.get(0)).size(); // get package size
        int indicatorCount = initialPackageIndex;

        if (LimitedContentManager.getInstance().hasLimitedTheme()) {
            indicatorCount = LimitedContentManager.getInstance().data.arrangedList.size();
        }

        this.indicatorView.setIndicatorCount(indicatorCount);
        categoryView.setRefreshCategoryView();
    }


    public void checkRedDot()
    {
        categoryView.checkStoreVersion();
    }



    public abstract void contentViewPushedRemoveButton();
    public abstract void contentViewPushedCloseButton();

    /**
     * Package-private so ReorderWarningListener can start activities from this view's context.
     */
    void openActivity(Class cl) {
        Intent intent = new Intent(this.context, cl);
        context.startActivity(intent);
    }


    /**
     * Remove is enabled while a highlight is shown; showHighlight turns it on and hideHighlight
     * turns it off.
     */
    private void updateRemoveButton(boolean isRemovable) {
        if (isRemovable) {
            this.removeButton.setEnabled(true);
            this.removeButton.setBackgroundResource(R.drawable.selector_content_remove_btn);
        } else {
            this.removeButton.setEnabled(false);
            this.removeButton.setBackgroundResource(R.drawable.content_remove02);
        }
    }


    /**
     * Rebuilds the tag ContentPagerAdapter gave the highlighted page. With a limited theme,
     * positions below the limited count become "limited" plus the position, and later ones "combo"
     * plus the position minus that count. For example, 2 limited pages and category 5 give
     * "combo3".
     */
    String getHighlightTag() {
        String tagName = "combo" + this.highlightCategory;
        LimitedContentManager limitedContentManager = LimitedContentManager.getInstance();

        if (limitedContentManager.hasLimitedTheme()) {
            if (this.highlightCategory < limitedContentManager.data.arrangedList.size()) {
                tagName = "limited" + this.highlightCategory;
            } else {
                tagName = "combo" + (this.highlightCategory - limitedContentManager.data.arrangedList.size());
            }
        }

        return tagName;
    }

    /**
     * Maps the given path to an arranged category and index and moves the pager there if needed.
     * It then unhighlights the old item and highlights the new one on pages that are loaded. If
     * the page is not found, the stored fields let ContentPageChangeListener reapply the highlight
     * when that page is selected.
     */
    public void showHighlight(MLIndexPath indexPath) {
        MLIndexPath mlIndexPath = ThemeManager.getInstance().getArrangedIndexPath(indexPath);
        updateRemoveButton(true);
        if (highlightCategory != mlIndexPath.category || selectedPage != mlIndexPath.category) {
            viewPager.setCurrentItem(mlIndexPath.category);
        }
        // The old highlight must be cleared before the fields change, because getHighlightTag
        // reads them to find the old page.
        if (highlightCategory != -1 && highlightIndex != -1) {
            if (viewPager.findViewWithTag(getHighlightTag()) != null) {
                ((ComboView.HighLight)(viewPager.findViewWithTag(getHighlightTag()))).highlightItem(highlightIndex, false);
            }
        }
        highlightCategory = mlIndexPath.category;
        highlightIndex = mlIndexPath.index;

        if (viewPager.findViewWithTag(getHighlightTag()) != null)
            ((ComboView.HighLight) (viewPager.findViewWithTag(getHighlightTag()))).highlightItem(highlightIndex, true);
    }



    /**
     * Disables remove, then unhighlights the stored item. If its page is not loaded, it returns
     * with the stored category and index left in place.
     */
    public void hideHighlight(){
        updateRemoveButton(false);
        if (highlightCategory != -1 && highlightIndex != -1) {
            if(viewPager.findViewWithTag(getHighlightTag()) == null) return;
            else ((ComboView.HighLight)(viewPager.findViewWithTag(getHighlightTag()))).highlightItem(highlightIndex, false);
            highlightCategory = -1;
            highlightIndex = -1;
        }
    }
}
