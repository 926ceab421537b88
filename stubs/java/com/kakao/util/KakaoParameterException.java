// Stand-in for the Kakao Link SDK (com.kakao), not the real library: only the members the app calls.
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
