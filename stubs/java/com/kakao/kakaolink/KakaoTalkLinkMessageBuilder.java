// Stand-in for the Kakao Link SDK (com.kakao), not the real library: only the members the app calls.
// Each part is refused when empty, and the text only once.
package com.kakao.kakaolink;

import com.kakao.util.KakaoParameterException;

public class KakaoTalkLinkMessageBuilder {
    public String text;
    public String imageSrc;
    public int imageWidth;
    public int imageHeight;
    public String webLinkText;
    public String webLinkUrl;

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null || text.isEmpty() || this.text != null) {
            throw new KakaoParameterException("text is empty or already added");
        }
        this.text = text;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        if (src == null || src.isEmpty() || width <= 0 || height <= 0) {
            throw new KakaoParameterException("image needs a source and a size");
        }
        imageSrc = src;
        imageWidth = width;
        imageHeight = height;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebLink(String text, String url) throws KakaoParameterException {
        if (text == null || url == null || url.isEmpty()) {
            throw new KakaoParameterException("web link needs a text and a URL");
        }
        webLinkText = text;
        webLinkUrl = url;
        return this;
    }
}
