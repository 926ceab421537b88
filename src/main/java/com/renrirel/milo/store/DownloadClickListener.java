/*
 * Handles a tap on a store row's download button. If the row's theme ID is already in the
 * installed theme ID list, it stores that theme's index in the shared global data and finishes the
 * hosting activity. Otherwise, when the network is available, it marks the row as downloading,
 * starts a download task and registers a listener so that task events reach the adapter's status
 * callback.
 */
package com.renrirel.milo.store;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.network.helper.NetworkStatusUtils;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask;
import com.renrirel.milo.store.model.StoreData;
import com.renrirel.milo.store.model.StoreModel;
import com.renrirel.milokit.utils.MLGlobalData;

final class DownloadClickListener implements View.OnClickListener {
    final StoreAdapter adapter;
    final int position;
    final StoreViewHolder holder;

    DownloadClickListener(StoreAdapter adapter, int position, StoreViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(ThemeManager.getInstance().getThemeIDList().contains(StoreModel.getInstance().getStoreData(position).getThemeID())) {
            for (int i = 0 ; i < ThemeManager.getInstance().themeModels.size() ; i++) {
                ThemeModel tm = ThemeManager.getInstance().themeModels.get(i);
                if (tm.getID().equalsIgnoreCase(StoreModel.getInstance().getStoreData(position).getThemeID())) {
                    Log.d("STORE_ADAPTER", "------------------ ID: " + i +" ---------------------");
                    // Only the first theme whose ID matches, ignoring case, is stored before the
                    // activity finishes, and the break stops the search there.
                    MLGlobalData.getInstance().forStoreUseIndex = i;
                    ((Activity)adapter.context).finish();
                    break;
                }
            }
        } else {
            Log.d("STORE_ADAPTER", "--------------- download start ----------------");
            if (NetworkStatusUtils.networkStatusCheck(adapter.context)) {
                adapter.updateButtonState(DownloadStatus.downloading, this.holder, position);
                StoreData data = StoreModel.getInstance().getStoreData(position);
                new DownloadTask(adapter.context, data).start();
                // The listener is keyed by theme ID, so getView can later register an
                // ItemDownloadListener for the same task that carries the row's current position.
                DownloadManager.getInstance().setListener(data.getThemeID(), new ButtonDownloadListener(this));
            } else {
                // The ready branch of updateButtonState never reads position, so passing 0 here
                // does not change which data is used.
                adapter.updateButtonState(DownloadStatus.ready, this.holder, 0);
                NetworkStatusUtils.networkWarningDialog(adapter.context, false);
            }
        }
    }
}
