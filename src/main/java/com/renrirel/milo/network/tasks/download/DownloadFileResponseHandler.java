/*
 * Receives one theme archive download for its DownloadTask and keeps the shared StoreData and
 * listener list in step with it. Progress becomes a percentage that is stored and posted to
 * listeners on the UI thread. On success the saved file goes to UnzipTask, which reports the final
 * outcome. On failure the status goes back to ready, listeners are notified and dropped, and the
 * task leaves DownloadManager. The task's context must be an Activity.
 */
package com.renrirel.milo.network.tasks.download;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * 主題檔案下載回應處理
 */
final class DownloadFileResponseHandler extends FileAsyncHttpResponseHandler
{
    final DownloadTask task;

    DownloadFileResponseHandler(DownloadTask task, Context context)
    {
        super( context );
        this.task = task;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse)
    {
        task.storeData.setDownloadStatus( DownloadStatus.ready);
        if (task.listeners != null)
        {
            ((Activity) task.context).runOnUiThread(new FailureNotifier(this));

            task.listeners.clear();
        }

        // Unregistering by theme ID lets a later DownloadTask for the same theme register afresh.
        DownloadManager.getInstance().removeTask(task.storeData.getThemeID());
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize)
    {
        super.onProgress(bytesWritten, totalSize);

        // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes gives 51200
        // / 2048 = 25, whereas dividing first would give 0.
        long percentage = 100 * bytesWritten / totalSize;

        task.storeData.setProgress( (int)percentage );

        if (task.listeners != null)
        {
            ((Activity) task.context).runOnUiThread(new ProgressNotifier(this, percentage));
        }
    }

    @Override
    public final void onSuccess( int statusCode, Header[] headers, File response)
    {
        // The status stays downloading while the archive is extracted; UnzipTask sets the final
        // state.
        UnzipTask unzipTask = new UnzipTask(this , task.context , task.storeData.getThemeID(), response);

        unzipTask.execute();
    }
}
