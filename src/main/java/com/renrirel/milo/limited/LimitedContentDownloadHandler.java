/*
 * Receives the archive download for one LimitedContent. A failure marks the item FailedToDownload;
 * a success starts LimitedContentUnzipTask on the downloaded file, and that task sets the final
 * status.
 */
package com.renrirel.milo.limited;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

final class LimitedContentDownloadHandler extends FileAsyncHttpResponseHandler {
    final LimitedContent content;

    LimitedContentDownloadHandler(LimitedContent content, Context context) {
        super(context);
        this.content = content;
    }
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        content.updateStatus(LimitedContentStatus.FailedToDownload);
        Log.d("LimitedContent", content.uuid + " download failed " + statusCode + ": " + throwable.getMessage());
    }

    @Override
    final public void onSuccess(int statusCode, Header[] headers, File file) {
        Log.d("LimitedContent", content.uuid + " download done");
        // The status stays Downloading here; only the unzip result moves it to Downloaded or
        // FailedToDownload.
        new LimitedContentUnzipTask(content, content.context, file).execute();
    }
}
