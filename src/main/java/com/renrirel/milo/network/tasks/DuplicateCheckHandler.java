/*
 * Turns the duplicate-check reply for a ShareUpload into a report on that upload's listener. A
 * transport failure gives NETWORK_ERROR, and the body "true" gives FILE_NOT_DUPILICATE. Any other
 * body is treated as an existing video, and its player URL goes to uploadFinish. The listener must
 * be set before duplicateCheck runs.
 */
package com.renrirel.milo.network.tasks;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrirel.milo.network.ServerProtocol;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

final class DuplicateCheckHandler extends AsyncHttpResponseHandler {
    final ShareUpload upload;

    DuplicateCheckHandler(final ShareUpload upload) {
        this.upload = upload;
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final byte[] response, final Throwable e) {
        upload.resultListener.onRequestResult(ShareUpload.NETWORK_ERROR);
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
        // "true" means the video is not on the server yet
        if(new String(response, Charset.forName("UTF-8")).equals("true")) {
            upload.resultListener.onRequestResult(ShareUpload.FILE_NOT_DUPILICATE);
        } else {
            // Only the exact text "true" counts as new, so "True" or "true\n" also land here. The
            // URL uses videoUuid + ".mp4", which is the same name that uploadStart uploads under.
            upload.resultListener.uploadFinish(ServerProtocol.SHARE_PLAYER_URL + upload.videoUuid + ".mp4");
        }
    }
}
