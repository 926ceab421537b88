// Stand-in for the Meipai share SDK (com.renvozo.meipaimv.sdk), not the real library: only the members the app calls.
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;

import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public interface IMeipaiAPI {
    boolean isMeipaiAppInstalled();

    boolean sendRequest(Activity activity, MeipaiSendMessageRequest request);
}
