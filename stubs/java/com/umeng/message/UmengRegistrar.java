// Stand-in for the Umeng push SDK (com.umeng.message), not the real library: only the members the app calls.
// No device is ever registered with the push service here, so the id is empty.
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
