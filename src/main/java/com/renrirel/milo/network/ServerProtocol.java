/*
 * Holds the endpoint addresses, request timeout and fixed feedback fields that the network tasks
 * share, and builds the query parameters and feedback footer they send. Every builder reports the
 * OS as "android" and takes its language from getSystemLanguage, so all requests carry the same
 * language code. The store-list and limited-list builders also add the same fixed version string,
 * which the feedback footer repeats.
 */
package com.renrirel.milo.network;

import com.loopj.android.http.RequestParams;

import java.util.Locale;

public final class ServerProtocol {

    /**
     * Milliseconds, because StoreTask passes it to AsyncHttpClient.setTimeout.
     */
    public static final int TIME_OUT = 5000;
    public static final String STORE_VERSION_CHECK_URL = "http://api.acme.example/v2/api/store/version/os/android/lang/";
    public static final String STORE_LIST_URL = "http://api.acme.example/v2/api/store/list";
    public static final String CAMPAIGN_LIST_REQUEST_URL = "http://api.acme.example/v2/api/campaign/list/";
    public static final String LIMITED_LIST_REQUEST_URL = "http://api.acme.example/v2/api/limit/list/";

    public static final String SHARE_VIDEO_THUMB_URL = "http://app.acme.example/api/s3/thumbnail/";
    /**
     * Ends in "url=", so the upload handlers append a file name such as videoUuid + ".mp4"
     * straight after it as the query value.
     */
    public static final String SHARE_PLAYER_URL = "http://app.acme.example/api/s3/player.php?url=";

    public static final String PACKAGE = "Acme.AcmeIOS";
    public static final String PASSWORD = "YOUR_PASSWORD";
    public static final String SUBJECT = "Acme Users Feedback";

    public static RequestParams getStoreListRequestParams() {

        String os = "android";
        String lang = getSystemLanguage();
        String version = "2.6.2";

        RequestParams params = new RequestParams();

        params.put("os", os);
        params.put("lang",lang);
        params.put("version",version);

        return params;
    }

    /**
     * Unlike the store and limited lists, this request sends no version parameter.
     */
    public static RequestParams getCampaignListRequestParams() {

        String os = "android";
        String lang = getSystemLanguage();

        RequestParams params = new RequestParams();

        params.put("os", os);
        params.put("lang", lang);

        return params;
    }

    public static RequestParams getLimitListRequestParams() {

        String os = "android";
        String lang = getSystemLanguage();
        String version = "2.6.2";

        RequestParams params = new RequestParams();

        params.put("os", os);
        params.put("lang", lang);
        params.put("version",version);

        return params;
    }

    /**
     * On a device whose language is Korean this returns "OS: android\nVersion: v 2.6.2\nLocale:
     * ko\n\n", and the trailing blank line separates the footer from whatever follows it.
     */
    public static String getFeedbackInformation() {
        StringBuilder information = new StringBuilder();
        String version = "2.6.2";
        String os = "android";

        information.append("OS: ");
        information.append(os);
        information.append("\n");

        information.append("Version: v ");
        information.append(version);
        information.append("\n");

        information.append("Locale: ");
        information.append(getSystemLanguage());
        information.append("\n\n");

        return information.toString();
    }

    /**
     * Only the language part of the default locale is checked, so both zh_CN and zh_TW give "zh".
     * Any language other than en, ko or zh, for example "fr" or "ja", falls back to "en", so the
     * server only ever receives these three codes.
     */
    public static String getSystemLanguage() {
        switch(Locale.getDefault().getLanguage()) {
            case "en":
                return Locale.getDefault().getLanguage();
            case "ko":
                return Locale.getDefault().getLanguage();
            case "zh":
                return Locale.getDefault().getLanguage();
            default:
                return "en";
        }
    }
}
