package com.renrirel.milo.enums;

/**
 * 모델 클래스들의 타입을 명시
 */
public enum ItemType {
    COMBO,
    CONTENT
}
