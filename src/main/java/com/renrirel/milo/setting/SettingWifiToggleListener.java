/*
 * Saves the mobile-data toggle under CHECK_MOBILE_DATA, which SettingActivity.onCreate reads back
 * to set the button on the next visit, and then sets the same button to the state it just
 * received.
 */
package com.renrirel.milo.setting;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.renrirel.cn.R;

final class SettingWifiToggleListener implements
		CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	
	SettingWifiToggleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// CompoundButton.setChecked returns early when the state does not change, so setting the
		// button here does not call this listener again.
		if(isChecked){
			activity.preferences.put("CHECK_MOBILE_DATA", true);
			((ToggleButton)activity.findViewById(R.id.setting_wifi_toggle_button)).setChecked(true);
		}else{
			activity.preferences.put("CHECK_MOBILE_DATA", false);
			((ToggleButton)activity.findViewById(R.id.setting_wifi_toggle_button)).setChecked(false);	
			
		}
		
	}
}
