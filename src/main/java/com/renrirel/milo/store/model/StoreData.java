/*
 * Wraps one store theme entry held as a JSON object and reads its fields on demand, alongside a
 * download status and progress that callers update while the theme downloads. Each string getter
 * returns null when its key is absent, printing the JSONException instead of throwing it.
 */
package com.renrirel.milo.store.model;

import com.renrirel.milo.network.tasks.download.DownloadStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreData {

    private JSONObject themeData;
    /**
     * Every entry starts as ready with zero progress; the setters store whatever value they are
     * given, without any range check.
     */
    private DownloadStatus downloadStatus = DownloadStatus.ready;
    private int progress = 0;

    public StoreData(JSONObject themeData) {
        this.themeData = themeData;
    }

    /**
     * Returns theme_name exactly as stored; unlike getDescription, no trimming is applied.
     */
    public String getTitle() {
        String result = null;
        try {
            result = themeData.getString("theme_name");
        } catch (JSONException err) {
            err.printStackTrace();
        }

        return result;
    }

    public String getDescription() {
        String result = null;
        try {
            result = themeData.getString("theme_description");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        // If the key is missing the JSONException is swallowed and result stays null, which is
        // returned as is.
        return result == null ? null : result.trim();
    }

    public String getThemeID() {
        String result = null;
        try {
            result = themeData.getString("theme_id");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    public String getInfoURL() {
        String result = null;
        try {
            result = themeData.getString("info_xml_url");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    public String getBigThumbFileName() {
        String result = null;
        try {
            result = themeData.getString("theme_thumb");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;
    }

    public String getArchiveFileName() {
        // Derived from theme_id, e.g. "t01" gives "t01.zip"; if theme_id is absent, string
        // concatenation of null yields "null.zip".
        return getThemeID() + ".zip";
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
