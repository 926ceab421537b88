/*
 * Item-click handler for the content grid: it turns the tapped position into a theme item index,
 * adds that item through the camera fragment and closes the detail view.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;
import android.widget.AdapterView;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.accessory.MLIndexPath;

final class ContentItemClickListener implements AdapterView.OnItemClickListener {
	final DetailFragment fragment;

	ContentItemClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.context instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).mCameraFragment.addContent(
					new MLIndexPath(fragment.themeIndex, ThemeManager.getInstance().themeModels.get(fragment.themeIndex).getComboModels().size() + position), true);

			fragment.closeView();
		}
	}
}
