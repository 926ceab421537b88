/*
 * Shows short tips over the main screen using two timer slots, one for the bubble tip and one for
 * the screen tap tip. Each slot is a Handler, a Timer and a Runnable. A slot is armed by creating
 * its Handler and Timer together, and a non-null Handler marks it as armed. The slot is cleared
 * before it is armed again. Whether each tip is shown depends on values read from MLPreference.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milokit.utils.MLPreference;

import java.util.Timer;

public class ScreenTipView extends RelativeLayout {

    private TextView textView;
    MainActivity activity;
    Handler bubbleHandler;
    Handler releaseHandler;
    MLPreference preference;

    Runnable bubbleRunnable = new HideScreenTipTask(this);

    Runnable releaseRunnable= new DismissScreenTipTask(this);

    Runnable timeoutRunnable = new ShowScreenTipTask(this);

    private Timer releaseTimer;

    private Timer bubbleTimer;

    /**
     * Static, so one count is shared by every instance.
     */
    static int displayCount = 0;

    public ScreenTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.screen_tip_view, this, true);
        textView = (TextView) findViewById(R.id.tip_for_screen_text_view);
        preference = new MLPreference(activity);
    }

    public void releaseScreenTipTimer() {
        // Besides cancelling the tap tip timer, this hides the view and stops the activity's
        // finger animation. Nothing happens when no timer is armed.
        if (releaseHandler != null){
            setVisibility(View.GONE);
            activity.frameAnimation.stop();
            activity.mFingerImageView.setVisibility(GONE);
            releaseHandler.removeCallbacks(releaseRunnable);
            releaseTimer.cancel();
            releaseTimer.purge();
            releaseHandler = null;
            releaseTimer = null;
        }
    }

    public void showBubbleTipText(){
        // No bubble tip once the tips are turned off in the settings.
        if (preference.getValue("SHOW_MAIN_BUBBLE_TIP_v2_3", false)) {
            return;
        }
        textView.setText(getResources().getString(R.string.main_tip_for_bubble));
        // A pending bubble timer is cancelled and the view hidden before rearming, so repeated
        // calls restart the two second wait instead of stacking timers.
        if (bubbleHandler != null){
            setVisibility(View.GONE);
            bubbleHandler.removeCallbacks(bubbleRunnable);
            bubbleTimer.cancel();
            bubbleTimer.purge();
            bubbleHandler = null;
            bubbleTimer = null;
        }
        setVisibility(View.VISIBLE);
        bubbleHandler = new Handler();
        bubbleTimer = new Timer();
        bubbleTimer.schedule(new ScreenTipRefreshTimerTask(this), 2000L);
    }

    public void showScreenTapTip(){
        // No tap tip while the activity's bottom container is visible; in that case the text is
        // left unchanged.
        if(activity.bottomViewContainer.getVisibility() ==View.VISIBLE){
            return;
        }
        textView.setText(getResources().getString(R.string.main_tip_for_screen));
        // The stored count is only read here. Counts 0 to 3 arm a 3000 ms timer, and 4 or more
        // skip it; an unset value counts as 0.
        if (preference.getValue("SHOW_MAIN_SCREEN_TIP_v2_3", 0) < 4) {
            // Clears any armed tap tip slot first, which also hides the view and stops the finger
            // animation.
            releaseScreenTipTimer();
            releaseHandler = new Handler();
            releaseTimer = new Timer();
            releaseTimer.schedule(new ScreenTipCheckTimerTask(this), 3000L);
        }
    }
}
