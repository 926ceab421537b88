/*
 * Wraps the campaign list response by keeping only its first element, then reads the banner image
 * URL from that element's banner_file key. Parse problems are printed and leave null behind
 * instead of throwing.
 */
package com.renrirel.milo.network.tasks.campaign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 廣告商相關資料, 目前為活動清單API回傳的資料
 */
public class CampaignModel
{
    private JSONObject campaignData = null;

    public CampaignModel(JSONArray jsonData)
    {
        try {
            // If the array is empty or its first entry is not an object, this throws and
            // campaignData stays null, so getBannerImageURL returns null.
            campaignData = jsonData.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBannerImageURL()
    {
        String url = null;

        if (campaignData == null) {
            return url;
        }

        try {
            url = campaignData.getString("banner_file");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }
}
