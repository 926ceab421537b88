/*
 * Settings screen whose rows switch two stored options and open the About and Feedback screens.
 * onCreate reads the tip progress and the mobile-data flag from MLPreference and shows them on two
 * toggle buttons. Only after that does it attach SettingTipsToggleListener and
 * SettingWifiToggleListener, which write later changes back. A tap on a row forwards to its
 * toggle, so the same listener runs as for a tap on the button itself. preferences is
 * package-visible because both listeners write through it.
 */
package com.renrirel.milo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milokit.utils.MLPreference;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends MLActivity implements View.OnClickListener {

	private final String tag = "SETTING";
	/**
	 * The value the stored tip counter must equal for tips to count as finished; it matches the 4
	 * written by SettingTipsToggleListener when tips are switched off.
	 */
	private final int tipStepCount = 4;

	private RelativeLayout wifiSettingLayout;
	private RelativeLayout tipsLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;

	/**
	 * Package-private so both toggle listeners can write through it; set in onCreate before either
	 * listener is attached.
	 */
	MLPreference preferences;
	private ToggleButton tipsToggleButton;
	/**
	 * Built when the activity is constructed but attached only near the end of onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener tipsCheckedListener = new SettingTipsToggleListener(this);

	private void openActivity(Class activity) {
		Intent intent = new Intent(SettingActivity.this, activity);
		startActivity(intent);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {

		// Row taps call toggle() on the matching button, which fires its checked listener and
		// saves the new value. The About and Feedback rows open their screens instead.
		switch (v.getId()) {

		case R.id.setting_wifi_setting_relative_layout:
			ToggleButton wifiToggleBtn = (ToggleButton) findViewById(R.id.setting_wifi_toggle_button);
			wifiToggleBtn.toggle();
			break;

		case R.id.setting_tips_relative_layout:
			ToggleButton tipToggleBtn = (ToggleButton) findViewById(R.id.setting_tips_toggle_button);
			tipToggleBtn.toggle();
			break;

		case R.id.setting_about_relative_layout:
			openActivity(AboutUsActivity.class);
			break;

		case R.id.setting_feedback_relative_layout:
			openActivity(FeedbackActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);

		preferences = new MLPreference(SettingActivity.this);

		wifiSettingLayout = (RelativeLayout) findViewById(R.id.setting_wifi_setting_relative_layout);
		tipsLayout = (RelativeLayout) findViewById(R.id.setting_tips_relative_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_relative_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_relative_layout);

		wifiSettingLayout.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);

		tipsToggleButton = (ToggleButton) findViewById(R.id.setting_tips_toggle_button);

		// The defaults 0 and false describe tips not yet seen, so a fresh install shows the toggle
		// as on.
		int stepCount = preferences.getValue("SHOW_MAIN_SCREEN_TIP_v2_3", 0);
		boolean show_main_bubble_tip = preferences.getValue("SHOW_MAIN_BUBBLE_TIP_v2_3", false);
		boolean show_main_record_tip = preferences.getValue("SHOW_MAIN_RECORD_TIP_v2_3", false);
		boolean show_main_record_up_tip = preferences.getValue("SHOW_MAIN_RECORD_UP_TIP_v2_3", false);
		boolean show_main_record_long_press_tip = preferences.getValue("SHOW_MAIN_RECORD_LONG_PRESS_TIP_v2_3", false);
		// Tips count as off only when the counter equals 4 and all four flags are true. For
		// example, counter 3 with all flags true still gives on.
		boolean tip_off = (stepCount==tipStepCount && show_main_bubble_tip 
				&& show_main_record_tip && show_main_record_up_tip && show_main_record_long_press_tip);

		if(tip_off){
			tipsToggleButton.setChecked(false);
		}else{
			tipsToggleButton.setChecked(true);
		}
		// The listener is attached only after the saved state is shown, so opening the screen
		// does not reset the tips a user has partly seen.
		tipsToggleButton.setOnCheckedChangeListener(tipsCheckedListener);
		
		if(this.preferences != null){
			// A missing key reads as false, so the toggle starts unchecked.
			boolean check_mobile_data = preferences.getValue("CHECK_MOBILE_DATA", false);
			if(check_mobile_data == true){
				((ToggleButton)findViewById(R.id.setting_wifi_toggle_button)).setChecked(true);
			}else{
				((ToggleButton)findViewById(R.id.setting_wifi_toggle_button)).setChecked(false);
			}
		}

		((ToggleButton)findViewById(R.id.setting_wifi_toggle_button))
		.setOnCheckedChangeListener(new SettingWifiToggleListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics agent can track time on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
