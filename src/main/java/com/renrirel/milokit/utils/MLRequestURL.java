/*
 * Endpoint addresses for the content store, video upload and feedback services, with helpers that
 * build per-package store URLs.
 */
package com.renrirel.milokit.utils;

public class MLRequestURL {

    public static final String STORE_VERSION = "http://app.service.example/api/store/version.php";
    public static final String THEME_LIST_URL = "http://app.service.example/api/store/list.php";

    /**
     * Base for per-package URLs; the helpers below append a package name and one of the ARCHIVE,
     * THUMB or ITEM suffixes.
     */
    public static final String STORE_PACKAGE_URL = "http://app.service.example/api/store/package/";

    public static final String THEME_LIST_URL_TEST = "http://app.service.example/api/store/test_list.php";

    public static final String ARCHIVE = "/archive/";
    public static final String THUMB = "/thumb/";
    public static final String ITEM = "/items/";

    public static final String DUPLICATE_CHECK   = "http://app.service.example/api/s3/duplicateCheck.php";
    public static final String UPLOAD_VIDEO      = "http://app.service.example/api/s3/upload.php";
    public static final String PLAYER_URL        = "http://app.service.example/api/s3/player.php?url=";

    public static final String SEND_FEEDBACK = "http://app.service.example/api/sns/receiver.php";

    /**
     * Example: package name "pack" gives STORE_PACKAGE_URL + "pack/archive/"; the name is inserted
     * as given, without encoding.
     */
    public static String getStoreArchiveFileURL(String packageName) {
        return STORE_PACKAGE_URL + packageName + ARCHIVE;
    }

    public static String getStoreThumbURL(String packageName) {
        return STORE_PACKAGE_URL + packageName + THUMB;
    }

    public static String getStoreItemURL(String packageName) {
        return STORE_PACKAGE_URL + packageName + ITEM;
    }
}
