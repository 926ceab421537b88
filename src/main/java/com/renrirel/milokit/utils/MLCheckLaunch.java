package com.renrirel.milokit.utils;

/** 앱의 첫 실행 여부 체크 */
public class MLCheckLaunch {

    // instance
    private static MLCheckLaunch instance;
    /**
     * Public and static, so any code can change it. The private constructor resets it to true only
     * on the first getInstance().
     */
    public static boolean isFirst = true;

    private MLCheckLaunch() {
        isFirst = true;
    }

    /**
     * 싱글톤 패턴을 이용하여 MLCheckLaunch 객체를 반환
     * @return MLCheckLaunch 객체
     */
    public static MLCheckLaunch getInstance() {
        // Lazy creation with no synchronization.
        if (instance == null) {
            instance = new MLCheckLaunch();
        }

        return instance;
    }

}
