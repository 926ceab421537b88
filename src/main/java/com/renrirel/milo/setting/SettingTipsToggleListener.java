/*
 * Turns the tips toggle into preference writes. Checking resets the counter to 0 and all four tip
 * flags to false, so the tips count as unseen. Unchecking writes 4 and true, which is the exact
 * state SettingActivity.onCreate reads as tips off.
 */
package com.renrirel.milo.setting;

import android.widget.CompoundButton;

final class SettingTipsToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingActivity activity;	
	
	SettingTipsToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(isChecked){
			activity.preferences.put("SHOW_MAIN_SCREEN_TIP_v2_3", 0);
			activity.preferences.put("SHOW_MAIN_BUBBLE_TIP_v2_3", false);
			activity.preferences.put("SHOW_MAIN_RECORD_TIP_v2_3", false);
			activity.preferences.put("SHOW_MAIN_RECORD_UP_TIP_v2_3", false);
			activity.preferences.put("SHOW_MAIN_RECORD_LONG_PRESS_TIP_v2_3", false);
		}else{
			// This 4 must equal SettingActivity's tipStepCount, or the next visit would show the
			// toggle as on again.
			activity.preferences.put("SHOW_MAIN_SCREEN_TIP_v2_3", 4);
			activity.preferences.put("SHOW_MAIN_BUBBLE_TIP_v2_3", true);
			activity.preferences.put("SHOW_MAIN_RECORD_TIP_v2_3", true);
			activity.preferences.put("SHOW_MAIN_RECORD_UP_TIP_v2_3", true);
			activity.preferences.put("SHOW_MAIN_RECORD_LONG_PRESS_TIP_v2_3", true);
			
		}
		
	}
}
