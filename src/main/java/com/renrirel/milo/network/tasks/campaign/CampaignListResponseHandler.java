/*
 * Receives the campaign list response from the asynchronous HTTP client. A top-level JSON array on
 * success is wrapped in a CampaignModel and handed to the callback given at construction. An error
 * body parsed as a JSON object is only logged under the CAMPAIGN tag.
 */
package com.renrirel.milo.network.tasks.campaign;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renrirel.milo.network.callback.CampaignListResponseCallback;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活動清單API的回包處理
 */
final class CampaignListResponseHandler extends JsonHttpResponseHandler
{
    final CampaignListResponseCallback callback;

    CampaignListResponseHandler(CampaignListResponseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Log.d("CAMPAIGN", "response error: " + errorResponse);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response)
    {
        callback.onSuccess( new CampaignModel(response) );
    }
}
