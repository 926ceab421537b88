package com.renrirel.milokit.utils;

/** 얼굴의 부위 */
public enum MLFacialPart {
    /** 모자 */
    Hat,
    /** 눈 */
    Eye,
    /** 코 */
    Nose,
    /** None */
    None
}
