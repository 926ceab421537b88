/*
 * Shows the installed version name, read from the package manager, in the about layout; the two
 * view handlers close the screen or open TermsAndConditionsActivity.
 */
package com.renrirel.milo.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;

/**
 * About screen opened from the settings: the app's name and version, and the way to the terms and
 * conditions.
 */
public class AboutUsActivity extends MLActivity {

	/**
	 * Public and taking a View, which is the signature that a layout's onClick attribute binds to.
	 */
	public void goBack(View view) {
		finish();
	}

	public void openTerms(View view) {
		startActivity(new Intent(this, TermsAndConditionsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TextView versionText = (TextView) findViewById(R.id.about_version_text);
		try {
			versionText.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
