/*
 * Lazily created singleton holding the parsed store listing: initStoreList takes a JSON object
 * with a "list" array and a "url" object, wraps each array element in a StoreData and stores two
 * host URL strings. Until the first initStoreList call the getters return null, or 0 for the
 * count, because each checks storeList first.
 */
package com.renrirel.milo.store.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreModel {
    private static StoreModel instance = null;

    private  String packageDownloadHostURL = null;
    private  String thumbnailBigHostURL = null;

    private ArrayList storeList = null;

    private StoreModel() {
    }

    /**
     * Returns 0 for a null object or a missing or non-array "list", so the build loop then adds
     * nothing.
     */
    private static int getStoreListLength(JSONObject json) {
        int result = 0;
        if (json != null) {
            try {
                result = json.getJSONArray("list").length();
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null if itemIndex is out of range or the element is not an object; the caller wraps
     * that null in a StoreData unchanged.
     */
    private static JSONObject getStoreItemJson(JSONObject json, int itemIndex) {
        JSONObject result = null;
        try {
            result = json.getJSONArray("list").getJSONObject(itemIndex);
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    private static String getArchiveUrl(JSONObject json) {
        String result = null;
        try {
            result = json.getJSONObject("url").getString("archive");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    private static String getPackageName(JSONObject json) {
        String result = null;
        try {
            result = json.getJSONObject("url").getString("package");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    public static StoreModel getInstance() {
        if(instance == null) {
            instance = new StoreModel();
        }
        return instance;
    }

    public String getPackageDownloadHostURL() {
        return storeList != null ? packageDownloadHostURL : null;
    }

    public String getThumbnailBigHostURL() {
        return storeList != null ? thumbnailBigHostURL : null;
    }

    public StoreData getStoreData(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getStoreListTotalCount() - 1.
        return storeList != null ? (StoreData)storeList.get(index) : null;
    }

    public int getStoreListTotalCount() {
        return storeList != null ? storeList.size() : 0;
    }

    public void initStoreList(JSONObject json) {
        packageDownloadHostURL = StoreModel.getArchiveUrl(json);
        thumbnailBigHostURL = StoreModel.getPackageName(json);

        // Any previous list is emptied and then replaced by a new one, so entries from an earlier
        // load are no longer held by this model.
        if(storeList != null) {
            storeList.clear();
        }
        storeList = new ArrayList<StoreData>();

        // The array length is re-read from the JSON on every iteration.
        for(int itemIndex = 0; itemIndex < StoreModel.getStoreListLength(json); itemIndex++) {
            StoreData storeData = new StoreData(StoreModel.getStoreItemJson(json, itemIndex));
            storeList.add(storeData);
        }
    }
}
