// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library: only the members the app calls.
// Weibo counts as installed unless a test sets appInstalled; a request sent through a registered
// API is kept in lastRequest for a run or test to read.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
    public static volatile boolean appInstalled = true;
    public static volatile SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(appKey);
    }

    private static final class Api implements IWeiboShareAPI {
        private final String appKey;
        private boolean registered;

        Api(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = appInstalled && appKey != null;
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return appInstalled;
        }

        /**
         * No Weibo screen opens here, unlike the real SDK. True only means the app is registered,
         * the request carries a message, and it was stored.
         */
        @Override
        public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
            if (!appInstalled || !registered || request == null || request.multiMessage == null) {
                return false;
            }
            lastRequest = request;
            return true;
        }
    }
}
