// Stand-in for the Meipai share SDK (com.renvozo.meipaimv.sdk), not the real library: only the members the app calls.
package com.renvozo.meipaimv.sdk.modelmsg;

public class MeipaiMessage {
    public MeipaiVideoObject mediaObject;

    public void setMediaObject(MeipaiVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
