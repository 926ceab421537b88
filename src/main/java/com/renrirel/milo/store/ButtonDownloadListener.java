/*
 * Forwards download task events for one store row to the adapter's status callback. It reads the
 * adapter and row position from the DownloadClickListener that started the download. onProgress
 * forwards only when a callback is set, while onFailure and onSuccess call it directly.
 */
package com.renrirel.milo.store;

import android.util.Log;

import com.renrirel.milo.network.tasks.download.DownloadTask;

final class ButtonDownloadListener implements DownloadTask.StoreDownloadTaskListener {
    final DownloadClickListener clickListener;

    ButtonDownloadListener(DownloadClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void onFailure() {
        clickListener.adapter.statusCallback.onFailure(clickListener.position);
    }

    @Override
    public final void onProgress(int progress) {
        if(clickListener.adapter.statusCallback != null) {
            clickListener.adapter.statusCallback.onProgress(clickListener.position, progress);
            Log.d("STORE_ADAPTER", "adpater callback progress" + progress);
        }
    }

    @Override
    public final void onSuccess() {
        clickListener.adapter.statusCallback.onSuccess(clickListener.position);
    }
}
