/*
 * Handles the store detail's download button. If the store theme is already installed locally, its
 * local index is saved in global data and the activity finishes. Otherwise a download starts when
 * the network is available; with no network, the button returns to ready and a warning appears.
 */
package com.renrirel.milo.view.detailfragment;

import android.app.Activity;
import android.view.View;

import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.network.helper.NetworkStatusUtils;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask;
import com.renrirel.milo.store.model.StoreModel;
import com.renrirel.milokit.utils.MLGlobalData;

final class DownloadClickListener implements View.OnClickListener {
	final DetailFragment fragment;

	DownloadClickListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The store entry is looked up by themeIndex, and its theme id is checked against the ids
		// of locally known themes.
		if (ThemeManager.getInstance().getThemeIDList().contains(StoreModel.getInstance().getStoreData(fragment.themeIndex).getThemeID()) ){
			//get themeIdx from themeId
			for(int i = 0 ; i < ThemeManager.getInstance().themeModels.size() ; i++) {
				if(ThemeManager.getInstance().themeModels.get(i).getID().equalsIgnoreCase(fragment.themeId)) {
					MLGlobalData.getInstance().forStoreUseIndex =  i;
					((Activity)fragment.context).finish();
					break;
				}
			}
		} else {
			if(NetworkStatusUtils.networkStatusCheck(fragment.context)) {
				//START
				fragment.setDownloadButtonUI(DownloadStatus.downloading);
				DownloadTask downloadTask = new DownloadTask(fragment.context, StoreModel.getInstance().getStoreData(fragment.themeIndex));
				downloadTask.start();
				// The listener is registered under the store theme id, and DownloadTaskListener
				// forwards later events to the fragment.
				DownloadManager.getInstance().setListener(StoreModel.getInstance().getStoreData(fragment.themeIndex).getThemeID(), new DownloadTaskListener(this));
			} else {
				fragment.setDownloadButtonUI(DownloadStatus.ready);
				NetworkStatusUtils.networkWarningDialog(fragment.context, false);
			}
		}
	}
}
