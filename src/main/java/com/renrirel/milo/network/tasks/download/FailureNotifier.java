/*
 * Runnable posted to the UI thread when a download or unzip fails. It calls onFailure on every
 * listener of the handler's task, casting the raw listener list to its element type.
 */
package com.renrirel.milo.network.tasks.download;

import java.util.ArrayList;

/**
 * 下載失敗通知
 */
final class FailureNotifier implements Runnable
{
    final DownloadFileResponseHandler handler;

    FailureNotifier(DownloadFileResponseHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        for (DownloadTask.StoreDownloadTaskListener listener : (ArrayList<DownloadTask.StoreDownloadTaskListener>) handler.task.listeners)
            listener.onFailure();
    }
}
