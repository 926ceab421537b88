/*
 * Receives the store-list JSON, loads it into the StoreModel singleton, and then tells the
 * StoreListResponseCallback. A failure skips the model and calls onFailure. Only the JSONObject
 * overloads forward to the callback.
 */
package com.renrirel.milo.network.tasks;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renrirel.milo.network.callback.StoreListResponseCallback;
import com.renrirel.milo.store.model.StoreModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class StoreListResponseHandler extends JsonHttpResponseHandler {
    final StoreListResponseCallback callback;

    StoreListResponseHandler(final StoreListResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        // The super calls keep the library's default handling, such as logging, before the
        // callback runs.
        super.onFailure(statusCode, headers, throwable, errorResponse);

        callback.onFailure();
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // The model is filled before onSuccess, so code run by the callback already sees the new
        // store list.
        StoreModel.getInstance().initStoreList(response);
        callback.onSuccess();
    }
}
