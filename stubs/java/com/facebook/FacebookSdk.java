// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
