/*
 * Runnable posted to the UI thread once UnzipTask has extracted the archive. It reaches the
 * listeners through the unzip task's DownloadTask and calls onSuccess on each.
 */
package com.renrirel.milo.network.tasks.download;

import java.util.ArrayList;

final class SuccessNotifier implements Runnable
{
    final UnzipTask task;

    SuccessNotifier(UnzipTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        for (DownloadTask.StoreDownloadTaskListener listener : (ArrayList<DownloadTask.StoreDownloadTaskListener>) task.task.listeners)
            listener.onSuccess();
    }
}
