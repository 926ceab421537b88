// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real library: only the members the app calls.
// WeChat counts as installed unless a test sets appInstalled; a request sent through a registered
// API is kept in lastReq for a run or test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    public static volatile boolean appInstalled = true;
    public static volatile SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    private static final class Api implements IWXAPI {
        private String registeredAppId;

        @Override
        public boolean registerApp(String appId) {
            if (!appInstalled) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return appInstalled;
        }

        /**
         * No WeChat app is reached, unlike the real SDK. True only means registerApp succeeded
         * before and the request has a message, not that anything was shared.
         */
        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (!appInstalled || registeredAppId == null || req == null || req.message == null) {
                return false;
            }
            lastReq = req;
            return true;
        }
    }
}
