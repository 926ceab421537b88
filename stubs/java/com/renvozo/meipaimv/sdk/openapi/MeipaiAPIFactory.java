// Stand-in for the Meipai share SDK (com.renvozo.meipaimv.sdk), not the real library: only the members the app calls.
// Meipai counts as installed unless a test sets appInstalled to false; a request that carries a
// video path is kept in lastRequest for a run or test to read.
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public final class MeipaiAPIFactory {
    public static volatile boolean appInstalled = true;
    public static volatile MeipaiSendMessageRequest lastRequest;

    public static IMeipaiAPI createMeipaiApi(Context context, String appKey, boolean checkSignature) {
        return new Api();
    }

    private static final class Api implements IMeipaiAPI {
        @Override
        public boolean isMeipaiAppInstalled() {
            return appInstalled;
        }

        /**
         * Nothing is handed to the Meipai app, as the real SDK would do. A true result means only
         * that the checks below passed and the request was recorded.
         */
        @Override
        public boolean sendRequest(Activity activity, MeipaiSendMessageRequest request) {
            if (!appInstalled || request == null || request.message == null
                    || request.message.mediaObject == null || request.message.mediaObject.videoPath == null) {
                return false;
            }
            lastRequest = request;
            return true;
        }
    }
}
