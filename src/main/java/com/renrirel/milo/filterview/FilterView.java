/*
 * Hosts the filter panel, which has a three-page pager of filter, foreground and beautify pages
 * plus close and tune buttons. Swiping is off, so only three tab buttons switch pages. A tab click
 * runs selectPage, which jumps the pager without animation, recolors the tabs and shows the tune
 * button only on the beautify page. The tune button flips tuneMode through the beautify page's
 * goTune, and the close button hands control back to MainActivity.
 */
package com.renrirel.milo.filterview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.filterview.view.Beautify;
import com.renrirel.milo.view.CustomViewPager;

public class FilterView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    private final int filterPage = 0;
    private final int foregroundPage = 1;
    private final int beautifyPage = 2;

    /**
     * Public so ForegroundRefreshTask can reach the foreground page as the pager's child at index
     * 1.
     */
    public CustomViewPager viewPager;

    /**
     * True means the next tune press shows the tune panel; goTune returns the value to store for
     * the press after that.
     */
    private boolean tuneMode = true;

    private Button closeButton;
    private Button tuneButton;

    private MainActivity mainActivity;

    /**
     * Built at field initialization, before the constructor body runs, and set on the pager once
     * the pager is found.
     */
    private PagerAdapter pagerAdapter = new FilterPagerAdapter(this);

    private Context context;

    public FilterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.filter_view, this, true);

        this.context = context;

        // The cast throws ClassCastException unless this view is created with a MainActivity
        // context.
        mainActivity = (MainActivity) getContext();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Because onTouch returns true, touches on the panel are consumed and do not reach views
        // behind it.
        setOnTouchListener(this);

        viewPager = (CustomViewPager) findViewById(R.id.filter_view_viewpager);
        closeButton = (Button) findViewById(R.id.filter_view_close_button);
        tuneButton = (Button) findViewById(R.id.filter_view_tune_button);

        // With swiping off, pages change only through selectPage from the tab buttons.
        viewPager.setPagingEnabled(false);
        // A limit of 3 keeps all three pages attached, which the getChildAt(1) and getChildAt(2)
        // casts rely on.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        closeButton.setOnClickListener(this);
        tuneButton.setOnClickListener(this);

        findViewById(R.id.filter_view_go_filter_button).setOnClickListener(this);
        findViewById(R.id.filter_view_go_foreground_button).setOnClickListener(this);
        findViewById(R.id.filter_view_go_beautify_button).setOnClickListener(this);
    }

    public void showDoneButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void hideDoneButton() {
        closeButton.setVisibility(View.INVISIBLE);
    }

    public void hideTuneButton() {
        tuneButton.setVisibility(View.INVISIBLE);
    }

    public void showTuneButton() {
        tuneButton.setVisibility(View.VISIBLE);
    }

    /**
     * Page 0 or 1 hides the tune button and page 2 shows it. The chosen tab gets a white
     * background and the highlight text color, while the other two get the default colors. Any
     * other value changes nothing.
     */
    private void selectPage(int page) {
        switch (page) {
            case 0:
                viewPager.setCurrentItem(0, false);
                hideTuneButton();
                findViewById(R.id.filter_view_go_filter_button).setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                ((TextView) findViewById(R.id.filter_view_filter_text)).setTextColor(ContextCompat.getColor(context, R.color.filter_highlight));
                findViewById(R.id.filter_view_go_foreground_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_foreground_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                findViewById(R.id.filter_view_go_beautify_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_beautify_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                break;
            case 1:
                viewPager.setCurrentItem(1, false);
                hideTuneButton();
                findViewById(R.id.filter_view_go_filter_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_filter_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                findViewById(R.id.filter_view_go_foreground_button).setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                ((TextView) findViewById(R.id.filter_view_foreground_text)).setTextColor(ContextCompat.getColor(context, R.color.filter_highlight));
                findViewById(R.id.filter_view_go_beautify_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_beautify_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                break;
            case 2:
                viewPager.setCurrentItem(2, false);
                showTuneButton();
                findViewById(R.id.filter_view_go_filter_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_filter_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                findViewById(R.id.filter_view_go_foreground_button).setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                ((TextView) findViewById(R.id.filter_view_foreground_text)).setTextColor(ContextCompat.getColor(context, R.color.color_626262));
                findViewById(R.id.filter_view_go_beautify_button).setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                ((TextView) findViewById(R.id.filter_view_beautify_text)).setTextColor(ContextCompat.getColor(context, R.color.filter_highlight));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_view_close_button:
                // Closing hides the sub view, then re-enables and shows the activity's my-page
                // button and resets its background.
                mainActivity.hideSubView(true);
                mainActivity.myPageButton.setEnabled(true);
                mainActivity.myPageButton.setVisibility(View.VISIBLE);
                mainActivity.myPageButton.setBackgroundResource(R.drawable.top_btn_my01);

                break;
            case R.id.filter_view_go_filter_button:
                selectPage(0);
                break;
            case R.id.filter_view_go_foreground_button:
                selectPage(1);
                break;
            case R.id.filter_view_go_beautify_button:
                selectPage(2);
                break;
            case R.id.filter_view_tune_button:
                // goTune returns the opposite of the value passed. Starting from true, it shows
                // the tune panel and returns false, so the label becomes Basic; a second press
                // shows the preset list and sets the label back to Tune.
                tuneMode = ((Beautify) viewPager.getChildAt(2)).goTune(tuneMode);
                if (tuneMode) {
                    ((Button) findViewById(R.id.filter_view_tune_button)).setText("Tune  >");
                } else {
                    ((Button) findViewById(R.id.filter_view_tune_button)).setText("Basic  >");
                }
                break;
        }
    }

    /**
     * Posting defers dataChanged on the foreground page until the pager's message queue runs it,
     * so callers need not be on the UI thread.
     */
    public void refreshForeground() {
        viewPager.post(new ForegroundRefreshTask(this));
    }
}
