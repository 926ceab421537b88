/*
 * Sends user feedback as a form POST that carries the fixed package, password and subject, the
 * user's message, and the device footer from ServerProtocol. FeedbackResponseHandler reports the
 * result to the FeedbackCallback. When the device is offline, onFailure is called at once instead.
 * Call setOnNetworkFeedbackDelegate before sendFeedback, because both paths use the callback
 * without a null check.
 */
package com.renrirel.milo.network.tasks;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.network.callback.FeedbackCallback;
import com.renrirel.milo.network.helper.NetworkStatusUtils;

public class FeedbackTask {

    FeedbackCallback callback = null;

    public void sendFeedback(Context context, String comment){
        if (NetworkStatusUtils.networkStatusCheck(context)) {
            // A new client is created for each call, and no timeout is set on it, so the library
            // default applies here instead of TIME_OUT.
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams requestParams = new RequestParams();

            requestParams.put("package", ServerProtocol.PACKAGE);
            requestParams.put("password", ServerProtocol.PASSWORD);
            requestParams.put("subject", ServerProtocol.SUBJECT);
            requestParams.put("message", comment);
            requestParams.put("info", ServerProtocol.getFeedbackInformation());

            client.post("http://app.acme.example/api/sns/receiver.php", requestParams, new FeedbackResponseHandler(this));
        } else {
            // This failure is reported synchronously on the calling thread, before any request is
            // made.
            callback.onFailure();
        }
    }

    public void setOnNetworkFeedbackDelegate(FeedbackCallback callback) {
        this.callback = callback;
    }
}
