// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
// Posts directly: it needs a logged-in token, keeps the content it posted in lastShared for a run
// or test to read, and answers the callback on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    public static volatile ShareContent lastShared;

    public static void share(final ShareContent content, final FacebookCallback callback) {
        final boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
        if (loggedIn) {
            lastShared = content;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loggedIn) {
                callback.onSuccess(content);
            } else {
                callback.onError(new FacebookException("not logged in"));
            }
        });
    }
}
