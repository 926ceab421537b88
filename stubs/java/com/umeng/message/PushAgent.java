// Stand-in for the Umeng push SDK (com.umeng.message), not the real library: only the members the app calls.
// Push is not rebuilt: no device registers and nothing arrives.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }
}
