/*
 * Starts the store-list GET request with the shared timeout and the os, lang and version query
 * parameters. StoreListResponseHandler handles the reply, so a caller only supplies the callback.
 */
package com.renrirel.milo.network.tasks;

import com.loopj.android.http.AsyncHttpClient;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.network.callback.StoreListResponseCallback;

public class StoreTask {

    public static void requestStoreList(StoreListResponseCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();

        // 5000 ms, so a slow server ends in the callback's onFailure instead of waiting for the
        // library default.
        client.setTimeout(ServerProtocol.TIME_OUT);
        client.get(ServerProtocol.STORE_LIST_URL, ServerProtocol.getStoreListRequestParams(),
                new StoreListResponseHandler(callback));
    }

}
