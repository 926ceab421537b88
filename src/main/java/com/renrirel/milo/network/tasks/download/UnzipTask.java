/*
 * Extracts a downloaded theme archive off the UI thread and reports the outcome. doInBackground
 * returns null on success, and otherwise the archive file or the thrown exception. onPostExecute,
 * back on the UI thread, sends any non-null result through the download handler's failure path. On
 * success it marks the theme done and posts SuccessNotifier before clearing the listeners.
 */
package com.renrirel.milo.network.tasks.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrirel.milo.util.UnZipUtil;

import java.io.File;

/**
 * 使用AsyncTask來解zip檔不擋UI
 */
final class UnzipTask extends AsyncTask
{
    final DownloadTask task;
    private final DownloadFileResponseHandler handler;

    private File file;
    private Context context;
    private String themeID;

    public UnzipTask(DownloadFileResponseHandler handler, Context context, String themeID, File file)
    {
        this.handler = handler;
        this.task = handler.task;
        this.file = file;
        this.context = context;
        this.themeID = themeID;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        try
        {
            // A failed unzip hands back the archive, so onPostExecute reports a failure.
            if (!UnZipUtil.getInstance(context).unzip(file.getPath(), context.getFilesDir().toString() , themeID))
            {
                return file;
            }
        }
        catch (Exception e)
        {
            Log.e("zip" , e.toString());
            return e;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);

        // A failed unzip ends the same way as a failed download.
        if(result != null)
        {
            // onFailure reads none of its arguments, so the zero status and nulls have no effect;
            // it resets the status, notifies and unregisters.
            handler.onFailure(0, null, null, file);
            return;
        }

        // The status becomes done only here, after extraction has finished.
        task.storeData.setDownloadStatus( DownloadStatus.done);

        if(task.listeners != null)
        {
            ((Activity)context).runOnUiThread(new SuccessNotifier(this));

            task.listeners.clear();
        }
    }
}
