/*
 * Item-click handler for the combo grid: the tapped grid position is used directly as the item
 * index within the fragment's theme, that item is added through the camera fragment, and the
 * detail view closes.
 */
package com.renrirel.milo.view.detailfragment;

import android.view.View;
import android.widget.AdapterView;

import com.renrirel.milo.MainActivity;
import com.renrirel.milokit.accessory.MLIndexPath;

final class ComboItemClickListener implements AdapterView.OnItemClickListener {
	final DetailFragment fragment;
	
	ComboItemClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The check is on fragment.context but the cast is on getActivity(); when the context is
		// not a MainActivity the tap is ignored and the view stays open.
		if (fragment.context instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).mCameraFragment.addContent(new MLIndexPath(fragment.themeIndex, position), true);

			fragment.closeView();
		}
	}
}
