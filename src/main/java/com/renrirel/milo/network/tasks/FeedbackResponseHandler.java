/*
 * Maps the feedback POST reply to the FeedbackTask's callback. A transport failure and any body
 * other than the exact "200" both end in onFailure, so each request reports exactly one of the two
 * outcomes.
 */
package com.renrirel.milo.network.tasks;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

final class FeedbackResponseHandler extends AsyncHttpResponseHandler {
    final FeedbackTask task;

    FeedbackResponseHandler(final FeedbackTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
        // The comparison is exact, so a body such as "200\n" or " 200" is reported as a failure.
        final String result = new String(response, Charset.forName("UTF-8"));

        // the server answers with the text "200" when the feedback was accepted
        if(result.equals("200")) {
            task.callback.onSuccess();
        } else {
            task.callback.onFailure();
        }
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final byte[] response, final Throwable e) {
        task.callback.onFailure();
    }
}
