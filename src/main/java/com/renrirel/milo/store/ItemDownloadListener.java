/*
 * Relays a download task's failure, progress and success for one list position to the adapter's
 * status callback. getView installs it whenever a download task already exists for the row's
 * theme, so a rebound row keeps receiving updates.
 */
package com.renrirel.milo.store;

import android.util.Log;

import com.renrirel.milo.network.tasks.download.DownloadTask;

final class ItemDownloadListener implements DownloadTask.StoreDownloadTaskListener {
    final StoreAdapter adapter;
    final int position;

    ItemDownloadListener(StoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onFailure() {
        adapter.statusCallback.onFailure(position);

    }

    @Override
    public final void onProgress(int progress) {
        if(adapter.statusCallback != null) {
            adapter.statusCallback.onProgress(position, progress);
            Log.d("STORE_ADAPTER", "adpater callback progress" + progress);
        }
    }

    @Override
    public final void onSuccess() {
        adapter.statusCallback.onSuccess(position);
    }
}
