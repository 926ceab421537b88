// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
// The dialog is taken as posted at once: the content is kept in lastShown and the registered
// callback hears of it on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static volatile ShareContent lastShown;

    private FacebookCallback callback;

    public ShareDialog(Activity activity) {
    }

    public void show(final ShareContent content) {
        lastShown = content;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(content);
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }
}
