/*
 * Runnable posted to the UI thread for each download progress event. It carries the percentage
 * computed by the handler and passes it, narrowed to int, to onProgress of every listener of the
 * handler's task.
 */
package com.renrirel.milo.network.tasks.download;

import java.util.ArrayList;

/**
 * 下載進度通知
 */
final class ProgressNotifier implements Runnable
{
    final DownloadFileResponseHandler handler;
    final long progress;

    ProgressNotifier(DownloadFileResponseHandler handler, long progress)
    {
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        for (DownloadTask.StoreDownloadTaskListener listener : (ArrayList<DownloadTask.StoreDownloadTaskListener>) handler.task.listeners)
            listener.onProgress((int) progress);
    }
}
