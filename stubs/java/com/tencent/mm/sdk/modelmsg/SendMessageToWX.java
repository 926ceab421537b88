// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real library: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
