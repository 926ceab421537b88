// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library: only the members the app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
