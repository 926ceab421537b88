// Stand-in for the QQ open SDK (com.tencent.tauth), not the real library: only the members the app calls.
// shareToQQ keeps the parameters it was sent in lastShareParams for a run or test to read and
// answers the listener on the main thread: complete, or an error when the share kind's own
// parameter (imageLocalUrl for req_type 5, targetUrl otherwise) is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static volatile Bundle lastShareParams;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * QQ is never opened and onCancel is never called, unlike the real SDK. The listener's only
     * answer comes from the task posted below.
     */
    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        String key = params.getInt("req_type") == 5 ? "imageLocalUrl" : "targetUrl";
        final boolean complete = appId != null && params.getString(key) != null;
        if (complete) {
            lastShareParams = params;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (complete) {
                listener.onComplete(params);
            } else {
                listener.onError(new UiError(-6, "missing " + key));
            }
        });
    }

    // Nothing is started for a result, so no result is ever pending here.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
