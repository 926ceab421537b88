/*
 * Overlay that shows eight trigger hint pages in a ViewPager above a row of eight trigger icons.
 * Tapping an icon jumps to its page, and tapping the outside area hides the whole overlay.
 * startPaging starts a Timer that advances pages automatically, through the Handler and
 * pagingRunnable held here; stopPaging cancels it and rewinds to page 0. A drag on the pager calls
 * stopPaging through HintTouchListener. updateTriggerImages is static and takes the view, so
 * helper classes given this view can highlight the icon for a page.
 */
package com.renrirel.milo.view.detailfragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirel.cn.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DetailHintView extends LinearLayout implements View.OnClickListener {
    private Context context;

	/**
	 * Icons map to pages in this fixed order, both in onClick and in updateTriggerImages: blink 0,
	 * angry 1, surprise 2, ahhh 3, happy 4, kiss 5, left 6, right 7.
	 */
	ImageView triggerBlink;
	ImageView triggerAngry;
	ImageView triggerSurprise;
	ImageView triggerAhhh;
	ImageView triggerHappy;
	ImageView triggerKiss;
	ImageView triggerLeft;
	ImageView triggerRight;
    ViewPager viewPager;
    /**
     * Page layouts are added in the same order as the icons, so a view's index in this list equals
     * its page number.
     */
    ArrayList triggerViews;

    /**
     * timer and handler are created together in startPaging and cleared together in stopPaging;
     * stopPaging tests only handler, so it relies on timer being non-null whenever handler is.
     */
    private Timer timer;
    Handler handler;
    /**
     * Reset to 0 by stopPaging, so a restarted cycle counts from the first page.
     */
    int currentPage = 0;
    /**
     * Created once per view, because stopPaging removes queued posts by this exact instance.
     */
    Runnable pagingRunnable = new AutoSlideTask(this);
    /**
     * Field initializers run before the constructor body, so the adapter already exists when it is
     * set on the pager.
     */
    private PagerAdapter pagerAdapter = new HintPagerAdapter(this);

    public DetailHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_detail_hint, this, true);
        ((FrameLayout) this.findViewById(R.id.detail_outside_area)).setOnClickListener(this);

        triggerBlink = (ImageView) this.findViewById(R.id.detail_hint_trigger_blink);
        triggerAngry = (ImageView) this.findViewById(R.id.detail_hint_trigger_angry);
        triggerSurprise = (ImageView) this.findViewById(R.id.detail_hint_trigger_surprise);
        triggerAhhh = (ImageView) this.findViewById(R.id.detail_hint_trigger_ahhh);
        triggerHappy = (ImageView) this.findViewById(R.id.detail_hint_trigger_happy);
        triggerKiss = (ImageView) this.findViewById(R.id.detail_hint_trigger_kiss);
        triggerLeft = (ImageView) this.findViewById(R.id.detail_hint_trigger_left);
        triggerRight = (ImageView) this.findViewById(R.id.detail_hint_trigger_right);

		// Every icon routes to this view's onClick, which dispatches on the view id.
		triggerBlink.setOnClickListener(this);
		triggerAngry.setOnClickListener(this);
		triggerSurprise.setOnClickListener(this);
		triggerAhhh.setOnClickListener(this);
		triggerHappy.setOnClickListener(this);
		triggerKiss.setOnClickListener(this);
		triggerRight.setOnClickListener(this);
		triggerLeft.setOnClickListener(this);

        // Inflating with a null root gives each page view no parent at this point.
        triggerViews = new ArrayList();
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_blink, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_angry, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_surprise, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_ahhh, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_happy, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_kiss, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_left, null));
        triggerViews.add(LayoutInflater.from(context).inflate(R.layout.trigger_right, null));

        viewPager = (ViewPager) this.findViewById(R.id.detail_hint_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // HintTouchListener stops auto-paging when the user drags, and the listener returns false,
        // so the pager still handles the swipe.
        viewPager.setOnTouchListener(new HintTouchListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Cancels auto-paging and jumps to page 0 without animation. After the first call handler is
     * null, so repeated calls do nothing, and they do not reset the pager either.
     */
    final void stopPaging() {
        if (handler != null) {
            currentPage = 0;
            // Drops any page step that is already posted but not yet run, so no page change
            // arrives after the stop.
            handler.removeCallbacks(pagingRunnable);
            // A cancelled Timer cannot schedule again, which is why both objects are nulled here
            // and startPaging builds new ones; purge clears the cancelled task from the queue.
            timer.cancel();
            timer.purge();
            handler = null;
            timer = null;
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Maps 0 to 7 to the matching pager item using the pager's default animated switch; any other
     * value is ignored.
     */
    private void showPage(int page) {
        if (page == 0) {
            viewPager.setCurrentItem(0);
        } else if (page == 1) {
            viewPager.setCurrentItem(1);
        } else if (page == 2) {
            viewPager.setCurrentItem(2);
        } else if (page == 3) {
            viewPager.setCurrentItem(3);
        } else if (page == 4) {
            viewPager.setCurrentItem(4);
        } else if (page == 5) {
            viewPager.setCurrentItem(5);
        } else if (page == 6) {
            viewPager.setCurrentItem(6);
        } else if (page == 7) {
            viewPager.setCurrentItem(7);
        }
    }

    // Highlights the trigger icon that belongs to the given page.
    static void updateTriggerImages(DetailHintView view, int page) {
		// Each case sets all eight icons, using the 02 image for the page's own icon and the 01
		// image for the rest, so the previous highlight is cleared without tracking it. For
		// example, page 3 gives ahhh02 and 01 for the other seven icons; a page outside 0 to 7
		// changes nothing.
		switch (page) {
		case 0 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink02);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 1 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry02);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 2 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise02);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 3 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh02);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 4 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy02);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 5 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss02);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 6 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left02);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right01);
			break;
		case 7 :
            view.triggerBlink.setImageResource(R.drawable.content_tip_trigger_blink01);
            view.triggerAngry.setImageResource(R.drawable.content_tip_trigger_angry01);
            view.triggerSurprise.setImageResource(R.drawable.content_tip_trigger_surprise01);
            view.triggerAhhh.setImageResource(R.drawable.content_tip_trigger_ahhh01);
            view.triggerHappy.setImageResource(R.drawable.content_tip_trigger_happy01);
            view.triggerKiss.setImageResource(R.drawable.content_tip_trigger_kiss01);
            view.triggerLeft.setImageResource(R.drawable.content_tip_trigger_left01);
            view.triggerRight.setImageResource(R.drawable.content_tip_trigger_right02);
			break;
		}
    }

    @Override
	public void onClick(View v) {
		// The outside area hides the overlay with GONE, and each icon jumps to its page as listed
		// at the icon fields.
		switch (v.getId()) {
		case R.id.detail_outside_area :
            this.setVisibility(GONE);
			break;
		case R.id.detail_hint_trigger_blink :
            showPage(0);
			break;
		case R.id.detail_hint_trigger_angry :
            showPage(1);
			break;
		case R.id.detail_hint_trigger_surprise :
            showPage(2);
			break;
		case R.id.detail_hint_trigger_ahhh :
            showPage(3);
			break;
		case R.id.detail_hint_trigger_happy :
            showPage(4);
			break;
		case R.id.detail_hint_trigger_kiss :
            showPage(5);
			break;
		case R.id.detail_hint_trigger_left :
            showPage(6);
			break;
		case R.id.detail_hint_trigger_right :
            showPage(7);
			break;
		}
	}

    /**
     * Calls stopPaging first, so at most one timer runs and a running cycle restarts from page 0.
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the UI thread that owns the pager.
     */
    public void startPaging() {
        stopPaging();
        handler = new Handler();
        timer = new Timer();
        TimerTask task = new SlideTimerTask(this);
        // The first tick comes after 1000 ms and then every 2000 ms after that, on the Timer's own
        // background thread rather than the UI thread.
        timer.schedule(task, 1000, 2000);
    }
}
