// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real library: only the
// members the app calls. Analytics is not rebuilt: nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
