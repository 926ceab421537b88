/*
 * Shows the record tips on the main screen until the user has finished them once, tracked by a
 * boolean preference flag. setRecordingTip follows the steps of a record gesture. DEFAULT shows
 * the first tip, PRESS hides it and arms a two second timer, UP raises the view and shows the
 * release tip, and CAPTURE and STOP hide it. initPosition stores the bottom margin that onPause
 * and UP reuse. All three cast the layout params to FrameLayout, so the view must sit in a
 * FrameLayout.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.enums.RecordingTipType;
import com.renrirel.milokit.utils.MLPreference;

import java.util.Timer;

public class RecordTipView extends RelativeLayout {
    private String logTag = "RecordTipView";

    TextView tipTextView;
    Handler tipHandler;
    private Timer hideTimer;
    /**
     * This is the callback that cancelHideTimer removes from tipHandler.
     */
    Runnable hideRunnable = new ShowPressTipTask(this);
    private MainActivity activity;
    private MLPreference preference;
    private int bottomMargin;

    public RecordTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a MainActivity; any other context fails this cast.
        activity = (MainActivity) context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.record_tip_view, this, true);
        tipTextView = (TextView) findViewById(R.id.record_tip_text_view);
        preference = new MLPreference(activity);
    }

    /**
     * tipHandler doubles as the flag that a timer is armed. PRESS sets it together with hideTimer,
     * and this method clears both, so a second call does nothing.
     */
    private void cancelHideTimer() {
        if (tipHandler != null) {
            tipHandler.removeCallbacks(hideRunnable);
            hideTimer.cancel();
            hideTimer.purge();
            tipHandler = null;
            hideTimer = null;
        }
    }

    public void initPosition(final int bottomMargin) {
        this.bottomMargin = bottomMargin;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(0, 0, 0, this.bottomMargin);
        setLayoutParams(params);
    }

    public void onPause() {
        Log.d(logTag, "ONPAUSE()");
        // Until the flag is set, the tip is shown again at the base margin, undoing the raised
        // position from UP. Once the flag is set, the view stays hidden.
        if (!preference.getValue("SHOW_MAIN_RECORD_TIP_v2_3", false)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.setMargins(0, 0, 0, this.bottomMargin);
            setLayoutParams(params);
            tipTextView.setText(getResources().getString(R.string.main_record_tip));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public void setRecordingTip(RecordingTipType tipType) {
        switch (tipType) {
            case DEFAULT:
                Log.d(logTag, "DEFAULT");
                if (preference.getValue("SHOW_MAIN_RECORD_TIP_v2_3", false) == false) {
                    tipTextView.setText(getResources().getString(R.string.main_record_tip));
                    setVisibility(View.VISIBLE);
                }
                break;
            case PRESS:
                Log.d(logTag, "PRESS");
                setVisibility(View.INVISIBLE);
                if (!preference.getValue("SHOW_MAIN_RECORD_TIP_v2_3", false)) {
                    // Any pending timer is cancelled first, so at most one is armed.
                    cancelHideTimer();
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one. The timer task runs after 2000 ms on the Timer's own
                    // thread.
                    tipHandler = new Handler();
                    hideTimer = new Timer();
                    hideTimer.schedule(new TipRefreshTimerTask(this), 2000L);
                }
                break;
            case UP:
                Log.d(logTag, "UP");
                cancelHideTimer();
                if (!preference.getValue("SHOW_MAIN_RECORD_TIP_v2_3", false)) {
                    Log.d(logTag, "UP-IF");
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    // The view is raised by the dimension above the stored margin. For example, a
                    // margin of 100 px plus a dimension of 40.7 px gives 140 px, because the
                    // dimension is truncated.
                    params.setMargins(0, 0, 0, bottomMargin + (int) getResources().getDimension(R.dimen.record_tip_view_position_up));
                    setLayoutParams(params);
                    tipTextView.setText(getResources().getString(R.string.main_tip_for_record_up));
                    setVisibility(View.VISIBLE);
                }
                // The flag is set even if the tip was not shown, so after the first release the
                // tips no longer appear.
                preference.put("SHOW_MAIN_RECORD_TIP_v2_3", true);
                break;
            case CAPTURE:
                Log.d(logTag, "CAPTURE");
                // A capture also marks the tips as done, without showing the release tip.
                preference.put("SHOW_MAIN_RECORD_TIP_v2_3", true);
                setVisibility(View.INVISIBLE);
                cancelHideTimer();
                break;
            case STOP:
                Log.d(logTag, "STOP");
                // The flag is left unset, so a later DEFAULT can show the tip again.
                setVisibility(View.INVISIBLE);
                cancelHideTimer();
                break;
        }
    }
}
