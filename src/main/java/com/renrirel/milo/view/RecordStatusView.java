/*
 * Timeline bar for recording several clips, with a 4 s minimum and a 15 s maximum. startIndicator
 * appends a clip view, a gap before every clip after the first, and a moving indicator.
 * setCurrentTime then stretches the newest clip to its share of the bar and updates the time
 * label. stopIndicator stores the clip's length in clipDurations and adds it to mTotalTime.
 * Deleting takes two taps: the first marks the last clip and the second removes it. The save
 * button reports whether the minimum was reached. setTimeTextView and removeAllClipView, which
 * creates placeholderView, must both run before startIndicator, and setCurrentTime needs at least
 * one clip.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.cn.R;

import java.util.ArrayList;

public class RecordStatusView extends RelativeLayout implements View.OnClickListener{
    private final String tag = "RECORD_STATUS_VIEW";
    /**
     * Container that holds the clips, the gaps, the indicator and the placeholder.
     */
    RelativeLayout statusBar = null;
    /**
     * Marker placed at the 4-second position of the bar, rebuilt by removeAllClipView.
     */
    LinearLayout placeholderView = null;
    private Button deleteButton = null;
    private Button saveButton = null;
    private TextView timeTextView = null;
    private Delegate delegate = null;
    private Context context = null;
    private ImageView indicatorView;
    private final double minTime = 4.0;
    private final double maxTime = 15.;
    /**
     * One view per clip; clipGaps holds one view per boundary between clips, and clipDurations
     * holds one length in seconds per clip.
     */
    private ArrayList clipViews = new ArrayList();
    private ArrayList clipGaps = new ArrayList();
    /**
     * Sum of the stored lengths of finished clips.
     */
    public double mTotalTime = 0;
    /**
     * Length of the clip in progress, rounded to 0.1 s.
     */
    public double mCurrentTime = 0;
    private ArrayList clipDurations = new ArrayList();
    /**
     * True between the first and second tap on delete.
     */
    private boolean deleteArmed = false;

    /**
     * Places a new view right of the last clip; with no clips yet it stays at the left edge.
     */
    private void addAfterLastClipRule(RelativeLayout.LayoutParams layoutParams) {
        if (this.clipViews.size() != 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ((RelativeLayout)this.clipViews.get(this.clipViews.size() - 1)).getId());
        }
    }

    /**
     * Each list drops its last entry, and the total loses that clip's length.
     */
    public void deleteLastClipView() {
        if (this.clipDurations.size() > 0) {
            this.mTotalTime = this.mTotalTime - ((Double)this.clipDurations.get(clipDurations.size() - 1)).doubleValue();
            this.clipDurations.remove(this.clipDurations.size() - 1);
        }
        if (this.clipViews.size() > 0) {
        	this.statusBar.removeView((View)this.clipViews.get(this.clipViews.size() - 1));	
        	this.clipViews.remove(this.clipViews.get(this.clipViews.size() - 1));	
        }
        // When no gap is left, the removed clip was the only one, so the bar hides and the total
        // returns to 0. For example, with clips [3.2, 2.0] the first delete leaves 3.2 and the
        // second hides the bar.
        if (this.clipGaps.size() > 0) {
            this.statusBar.removeView((View)this.clipGaps.get(this.clipGaps.size() - 1));
            this.clipGaps.remove(this.clipGaps.get(this.clipGaps.size() - 1));
        } else {
            setVisibility(View.INVISIBLE);
            this.mTotalTime = 0;
        }
    }

    private void initViews() {
        this.statusBar = (RelativeLayout)findViewById(R.id.record_status_bar_layout);
        this.deleteButton = (Button)findViewById(R.id.record_status_delete_button);
        this.saveButton = (Button)findViewById(R.id.record_status_save_button);
        this.deleteButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.statusBar.setPadding(0, (int)getResources().getDimension(R.dimen.record_status_four_second_view_padding), 0, (int)getResources().getDimension(R.dimen.record_status_four_second_view_padding));
        // Queued to run later on the UI thread, after the constructor has returned.
        this.statusBar.post(new FourSecondMarkerTask(this));
    }

    /**
     * Only finished clips count; the clip in progress does not.
     */
    public boolean isRecordingMaxTime() {
        return this.maxTime <= this.mTotalTime;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.record_status_delete_button:
            if (this.deleteArmed) {
                deleteLastClipView();
                // The delegate must be set; it is told after the clip is removed.
                this.delegate.recordStatusViewPushedDeleteButton();
                this.deleteArmed = false;
            } else {
                if (this.clipViews.size() > 0) {
                    RelativeLayout lastClipView = (RelativeLayout)this.clipViews.get(this.clipViews.size() - 1);
                    // The delete colour marks the clip pending removal; resetDeleteStatus restores
                    // the normal colour.
                    lastClipView.setBackgroundColor(getResources().getColor(R.color.record_status_clip_view_delete_status));
                }
                this.deleteArmed = true;
            }
            break;
        case R.id.record_status_save_button:
            Delegate recordStatusViewDelegate = this.delegate;
            // True once finished clips add up to at least 4 s.
            boolean z = this.minTime <= this.mTotalTime;
            if (z) {
            	Log.d(this.tag, "------------- visible finish ---------");	
            } else {
            	Log.d(this.tag, "------------- Invisible finish ---------");
            }
            recordStatusViewDelegate.recordStatusViewPushedFinishButton(z);
            break;
        }
    }

    public void removeAllClipView() {
        this.deleteArmed = false;
        this.clipViews.clear();
        this.clipGaps.clear();
        this.clipDurations.clear();
        this.mCurrentTime = 0;
        this.mTotalTime = 0;
        // This also removes the indicator views.
        this.statusBar.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.record_status_four_second_view_width), LayoutParams.MATCH_PARENT);
        // Places the marker at 4/15 of the bar width; for a 600 px bar that is 160 px.
        layoutParams.leftMargin = (int)(((float)this.statusBar.getWidth() / 15.0) * 4.0);
        this.placeholderView = new LinearLayout(getContext());
        this.placeholderView.setLayoutParams(layoutParams);
        this.placeholderView.setBackgroundColor(Color.WHITE);
        this.placeholderView.setPadding((int)getResources().getDimension(R.dimen.record_status_four_second_view_padding), 0, (int)getResources().getDimension(R.dimen.record_status_four_second_view_padding), 0);
        this.statusBar.addView(this.placeholderView);
        setVisibility(View.INVISIBLE);
    }

    public void resetDeleteStatus() {
        // Only an armed state with a clip to recolour is undone.
        if (this.deleteArmed && this.clipViews.size() > 0) {
            this.deleteArmed = false;
            ((RelativeLayout)this.clipViews.get(this.clipViews.size() - 1)).setBackgroundColor(getResources().getColor(R.color.record_status_clip_view));
        }
    }

    public void setCurrentTime(float currentTime) {
        // Once total plus current reaches 15 s, the delegate is told to finish on every call
        // instead of updating the time. For example, a total of 12.0 plus 3.0 gives 15, so it
        // finishes. A total of 12 plus 2.96 instead stores 3.0 and shows 15.0.
        if (this.maxTime <= this.mTotalTime + ((double)currentTime)) {
        	this.delegate.recordStatusViewPushedFinishButton(true);
        } else {
        	this.mCurrentTime = (double)Math.round(((double)currentTime) * 10) / 10;
        	this.timeTextView.setText(String.valueOf((double)Math.round((this.mTotalTime + ((double)currentTime)) * 10) / 10));
        }
        ((RelativeLayout)this.clipViews.get(this.clipViews.size() - 1)).getLayoutParams().width = (int)(((float)this.statusBar.getWidth() / 15.0) * currentTime);
        ((RelativeLayout)this.clipViews.get(this.clipViews.size() - 1)).setLayoutParams(((RelativeLayout)this.clipViews.get(this.clipViews.size() - 1)).getLayoutParams());
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    public void startIndicator() {
        // The slot stays at 0 until stopIndicator fills it.
        this.clipDurations.add(Double.valueOf(0.0d));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.record_status_bar_height_start_status));
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams statusBarLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.record_status_bar_height_start_status));
        statusBarLayoutParam.addRule(12);
        this.statusBar.setLayoutParams(statusBarLayoutParam);
        // During recording, the delete and save buttons are hidden and the running time is shown.
        this.deleteButton.setVisibility(View.INVISIBLE);
        this.saveButton.setVisibility(View.INVISIBLE);
        this.timeTextView.setVisibility(View.VISIBLE);
        this.placeholderView.setVisibility(View.VISIBLE);

        if (this.clipViews.size() > 0) {
            // Un-arms a pending delete so that the previous clip loses its delete colour.
            resetDeleteStatus();

            RelativeLayout clipGapView = new RelativeLayout(getContext());
            clipGapView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            RelativeLayout.LayoutParams clipGapViewParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.record_status_clip_bar_width), LayoutParams.MATCH_PARENT);
            addAfterLastClipRule(clipGapViewParams);
            // The new clip is not yet in clipViews, so both the gap and the clip are placed right
            // of the previous clip. The gap's negative margin pulls it back over that clip's end,
            // and the clip's positive margin starts it one gap width later.
            clipGapViewParams.leftMargin = -(int)getResources().getDimension(R.dimen.record_status_clip_bar_width);
            clipGapView.setLayoutParams(clipGapViewParams);

            this.statusBar.addView(clipGapView);
            this.clipGaps.add(clipGapView);
        }

        RelativeLayout clipView = new RelativeLayout(getContext());
        clipView.setBackgroundColor(getResources().getColor(R.color.record_status_clip_view));
        RelativeLayout.LayoutParams clipViewParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.record_status_clip_view_width), LayoutParams.MATCH_PARENT);
        if (this.clipViews.size() > 0) {
            clipViewParams.leftMargin = (int)getResources().getDimension(R.dimen.record_status_clip_bar_width);
        }
        addAfterLastClipRule(clipViewParams);
        clipView.setLayoutParams(clipViewParams);
        // A generated id lets later RIGHT_OF rules and this clip's indicator refer to it.
        clipView.setId(View.generateViewId());

        this.statusBar.addView(clipView);
        this.clipViews.add(clipView);

        // A new indicator is added for every clip; stopIndicator hides only the newest one.
        this.indicatorView = new ImageView(getContext());
        RelativeLayout.LayoutParams indicatorViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        indicatorViewParams.addRule(RelativeLayout.RIGHT_OF, clipView.getId());
        indicatorViewParams.setMarginStart((int)getResources().getDimension(R.dimen.record_status_ndicator_margin_left));
        this.indicatorView.setLayoutParams(indicatorViewParams);
        this.indicatorView.setImageResource(R.drawable.timeline_indicator);
        this.statusBar.addView(this.indicatorView);
    }

    public void stopIndicator() {
        // The label is visible only between start and stop, so a second stop doesn't add the same
        // clip twice. For example, a 3.0 s clip on a 4.5 s total gives 7.5. If setCurrentTime had
        // hit the limit, mCurrentTime still holds the last value below it.
        if (this.clipDurations.size() > 0 && this.timeTextView.getVisibility() == View.VISIBLE) {
            this.clipDurations.set(this.clipDurations.size() - 1, Double.valueOf(this.mCurrentTime));
            this.mTotalTime = this.mTotalTime + ((Double)this.clipDurations.get(this.clipDurations.size() - 1)).doubleValue();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.record_status_view_height));
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        this.statusBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.record_status_bar_height_stop_status)));
        this.deleteButton.setVisibility(View.VISIBLE);
        this.saveButton.setVisibility(View.VISIBLE);
        this.timeTextView.setVisibility(View.INVISIBLE);
        if (this.indicatorView != null) {
        	this.indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public RecordStatusView(Context context) {
        super(context);
        initViews();
    }

    public RecordStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews looks up its children.
        LayoutInflater.from(context).inflate(R.layout.view_record_status, this, true);
        setBackgroundColor(getResources().getColor(R.color.record_status_background_color));
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.record_status_view_height)));
        initViews();
    }

    public RecordStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Callbacks that the owner implements, called from onClick and setCurrentTime.
     */
    public interface Delegate {
        void recordStatusViewPushedDeleteButton();
        void recordStatusViewPushedFinishButton(boolean hasReachedMinimumTime);
    }
}
