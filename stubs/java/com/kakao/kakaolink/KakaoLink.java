// Stand-in for the Kakao Link SDK (com.kakao), not the real library: only the members the app calls.
// sendMessage keeps the message it was sent in lastMessage for a run or test to read.
package com.kakao.kakaolink;

import android.content.Context;

import com.kakao.util.KakaoParameterException;

public class KakaoLink {
    public static volatile KakaoTalkLinkMessageBuilder lastMessage;

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null) {
            throw new KakaoParameterException("context is null");
        }
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException {
        if (builder.text == null && builder.imageSrc == null && builder.webLinkUrl == null) {
            throw new KakaoParameterException("empty message");
        }
        lastMessage = builder;
    }
}
