/*
 * Click handler that asks the main activity's camera fragment to add item 0 of the fragment's
 * current theme, then closes the detail view.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;

import com.renrirel.milo.MainActivity;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.utils.MLGlobalData;

final class AddContentClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	AddContentClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		((MainActivity) fragment.context).mCameraFragment.addContent(new MLIndexPath(fragment.themeIndex, 0), true);
		fragment.closeView();
	}
}
