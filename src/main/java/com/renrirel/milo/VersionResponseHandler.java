/*
 * Handles the JSON reply to the store version request. A version newer than the one saved in the
 * preferences is recorded together with the new-content flag, and the red dot is refreshed on
 * every successful reply.
 */
package com.renrirel.milo;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Reads the store's version: a version newer than the one last seen means new themes, so the red
 * dot is turned on until the store is visited.
 */
final class VersionResponseHandler extends JsonHttpResponseHandler {
    final MainActivity activity;

    VersionResponseHandler(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A missing or non-numeric version reads as 0, which never beats the stored default of 0.
        int version = response.optInt("version", 0);
        if (version > activity.preferences.getValue("STORE_VERSION_v2_3", 0)) {
            activity.preferences.put("STORE_VERSION_v2_3", version);
            activity.preferences.put("NEW_CONTENT_v2_3", true);
        }
        activity.updateRedDot();
    }
}
