/*
 * Reports progress and the outcome of a ShareUpload's file POST to its listener. Each progress
 * tick sends FILE_UPLOADING plus a percentage, success sends the player URL built from the
 * server's reply, and failure sends FILE_UPLOADING_FAILED.
 */
package com.renrirel.milo.network.tasks;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrirel.milo.network.ServerProtocol;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

final class UploadProgressHandler extends AsyncHttpResponseHandler {
    final ShareUpload upload;

    UploadProgressHandler(final ShareUpload upload) {
        this.upload = upload;
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final byte[] response, final Throwable e) {
        upload.resultListener.onRequestResult(ShareUpload.FILE_UPLOADING_FAILED);
    }

    @Override
    public final void onProgress(final long bytesWritten, final long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // The multiplication is done on longs before the cast, so large files don't overflow. For
        // example, 512 of 2048 bytes gives 51200 / 2048 = 25, which is reported as "25%" and 25.
        final int progress = (int) ((bytesWritten*100)/totalSize);
        upload.resultListener.onRequestResult(ShareUpload.FILE_UPLOADING);
        upload.resultListener.onProgress(String.valueOf(progress) + "%", progress);
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
        // The response body is taken as the name the server saved the file under, and it is
        // appended to SHARE_PLAYER_URL without encoding.
        final String savedFileName = new String(response, Charset.forName("UTF-8"));
        upload.resultListener.uploadFinish(ServerProtocol.SHARE_PLAYER_URL + savedFileName);
    }
}
