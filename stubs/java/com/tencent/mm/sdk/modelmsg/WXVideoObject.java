// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), not the real library: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
