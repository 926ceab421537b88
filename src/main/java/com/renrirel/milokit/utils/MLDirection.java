package com.renrirel.milokit.utils;

/** 좌우 방향 상태 */
public enum MLDirection {
    /** 왼쪽 방향 */
    Left,
    /** 오른쪽 방향 */
    Right,
    /** 방향 상태 없음 */
    None
}
