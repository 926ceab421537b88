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
            UnZipUtil.getInstance(context).unzip(file.getPath(), context.getFilesDir().toString() , themeID);
        }
        catch (Exception e)
        {
            Log.e("zip" , e.toString());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);

        task.storeData.setDownloadStatus( DownloadStatus.done);

        if(task.listeners != null)
        {
            ((Activity)context).runOnUiThread(new SuccessNotifier(this));

            task.listeners.clear();
        }
    }
}
