/*
 * Lists the nine share platforms. Each carries a priority from 1 to 9 that follows declaration
 * order, and these priorities are what ShareTouchEvent puts into the activity's share queue.
 * getPlatformFromInt maps such a number back to its constant.
 */
package com.renrirel.milo.share;

public enum SnsPlatformType {
    // sns type with share priority in ascending order
    SNS_FACEBOOK(1), SNS_TWITTER(2), SNS_WECHAT(3), SNS_MOMENT(4), SNS_QQ(5), SNS_MEIPAI(6), SNS_WEIBO(7), SNS_KAKAO(8),
    SNS_INSTAGRAM(9);

    private final int priority;

    SnsPlatformType(int Priority) {
        this.priority = Priority;
    }

    /**
     * Inverse of getPriority for 1 to 9: getPlatformFromInt(7) gives SNS_WEIBO, whose priority is
     * 7. Any other value, such as 0 or 10, returns null.
     */
    public static SnsPlatformType getPlatformFromInt(int i) {
        SnsPlatformType platformType = null;
        if (i == 1) {
            platformType = SnsPlatformType.SNS_FACEBOOK;
        } else if (i == 2) {
            platformType = SnsPlatformType.SNS_TWITTER;
        } else if (i == 3) {
            platformType = SnsPlatformType.SNS_WECHAT;
        } else if (i == 4) {
            platformType = SnsPlatformType.SNS_MOMENT;
        } else if (i == 5) {
            platformType = SnsPlatformType.SNS_QQ;
        } else if (i == 6) {
            platformType = SnsPlatformType.SNS_MEIPAI;
        } else if (i == 7) {
            platformType = SnsPlatformType.SNS_WEIBO;
        } else if (i == 8) {
            platformType = SnsPlatformType.SNS_KAKAO;
        } else if (i == 9) {
            platformType = SnsPlatformType.SNS_INSTAGRAM;
        }
        return platformType;
    }

    public final int getPriority() {
        return priority;
    }

}
