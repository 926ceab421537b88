/*
 * Starts the campaign list request. Each call builds its own client with a five-second timeout and
 * sends a GET with the protocol's parameters, and the handler passes the parsed result to the
 * given callback.
 */
package com.renrirel.milo.network.tasks.campaign;

import com.loopj.android.http.AsyncHttpClient;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.network.callback.CampaignListResponseCallback;

public class CampaignTask
{
    public CampaignTask(){}

    public static void requestCampaignList(CampaignListResponseCallback callback)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.get("http://api.example/v2/api/campaign/list/", ServerProtocol.getCampaignListRequestParams(), new CampaignListResponseHandler(callback));
    }
}
