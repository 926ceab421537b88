package com.renrirel.milo.network.tasks.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrirel.milo.util.UnZipUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 使用AsyncTask來解zip檔不擋UI
 */
final class UnzipTask extends AsyncTask
{
    final DownloadTask task;

    private File file;
    private Context context;
    private String themeID;

    public UnzipTask(DownloadTask task, Context context, String themeID, File file)
    {
        this.task = task;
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

        if(result != null)
        {
            task.storeData.setDownloadStatus( DownloadStatus.ready);
            for (DownloadTask.StoreDownloadTaskListener listener : (ArrayList<DownloadTask.StoreDownloadTaskListener>) task.listeners)
                listener.onFailure();
            task.listeners.clear();
            DownloadManager.getInstance().removeTask(task.storeData.getThemeID());
            return;
        }

        task.storeData.setDownloadStatus( DownloadStatus.done);

        if(task.listeners != null)
        {
            ((Activity)context).runOnUiThread(new SuccessNotifier(this));

            task.listeners.clear();
        }
    }
}
