/*
 * Models one downloadable limited item and tracks its download state. The constructor and each
 * downLoad() call run statusCheck, which looks for the item's unpacked folder under the app's
 * files directory. If the folder is missing, the status moves to Downloading and the archive URL
 * goes to LimitedContentDownloadHandler, which hands the file to LimitedContentUnzipTask; both
 * report back through updateStatus. Every change is logged and forwarded to the one registered
 * listener.
 */
package com.renrirel.milo.limited;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

public class LimitedContent {
    /**
     * Kept so that statusCheck can resolve the files directory and the download and unzip steps
     * can reuse it.
     */
    Context context;

    public String uuid;
    public String type;
    public String thumb;
    public String archive;
    public String date;
    /**
     * Starts at ReadyToDownload, so the statusCheck run by the constructor always takes the
     * folder-check branch.
     */
    public LimitedContentStatus status = LimitedContentStatus.ReadyToDownload;
    private LimitedContentStatusListener statusListener;

    public LimitedContent(Context context, String uuid, String type, String thumb, String archive, String date) {
        this.context = context;

        this.uuid = uuid;
        this.type = type;
        this.thumb = thumb;
        this.archive = archive;
        this.date = date;

        // Runs before any listener can be attached, so this first status change is only logged. A
        // listener set later hears nothing until the next update.
        statusCheck();
    }

    /**
     * Package-private so the download handler and the unzip task can report results. The listener
     * is called synchronously on whatever thread calls this.
     */
    final void updateStatus(LimitedContentStatus status) {
        this.status = status;
        Log.d("LimitedContent", "[" + uuid + "] status : " + status.toString());
        if(statusListener != null) { statusListener.limitedContent(this, status); }
    }

    /**
     * Resets the status to ReadyToDownload, which notifies the listener, before statusCheck runs.
     * The folder is then checked again, so a missing one, for example after FailedToDownload or
     * removal, is fetched anew.
     */
    public void downLoad() {
        LimitedContentStatus status = LimitedContentStatus.ReadyToDownload;
        updateStatus(status);

        statusCheck();
    }

    public void setStatusListener(LimitedContentStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public String toString() {
        return "uuid : " + uuid + "\n" +
                "type : " + type + "\n" +
                "thumb : " + thumb + "\n" +
                "archive : " + archive + "\n" +
                "version : " + date + "\n";
    }

    /**
     * For any state other than ReadyToDownload, this only re-announces the current status to the
     * listener.
     */
    public void statusCheck() {
        switch(status) {
            case ReadyToDownload:
                // The first two characters of uuid pick the shard folder, so uuid "ab12" maps to
                // files/th_limited/ab/ab12/. A uuid shorter than two characters throws
                // StringIndexOutOfBoundsException.
                String FIRST_SIX_UUID = uuid.substring(0, 2);
                String targetDirPathForLimitedTheme = context.getFilesDir().getPath() + "/th_" + "limited" + "/" + FIRST_SIX_UUID + "/" + uuid + "/";
                File targetDirForLimitedTheme = new File(targetDirPathForLimitedTheme);
                boolean isDirectory = false;
                isDirectory = targetDirForLimitedTheme.isDirectory();
                if(!isDirectory) {
                    Log.d("LimitedContent", uuid + " limited content is not exist");
                    Log.d("LimitedContent", uuid + " start downloading");
                    updateStatus(LimitedContentStatus.Downloading);
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(5000);
                    client.get(archive, new LimitedContentDownloadHandler(this, context));
                } else {
                    Log.d("LimitedContent", uuid + " limited content is exist");
                    updateStatus(LimitedContentStatus.Downloaded);
                }
                break;
            case Downloading:
                updateStatus(LimitedContentStatus.Downloading);
                break;
            case Downloaded:
                updateStatus(LimitedContentStatus.Downloaded);
                break;
            case FailedToDownload:
                updateStatus(LimitedContentStatus.FailedToDownload);
                break;
        }
    }
}
