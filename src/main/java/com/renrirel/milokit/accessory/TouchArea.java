/*
 * Enumerates the kinds of touch target the accessory code tells apart, from a sticker to any area
 * without one.
 */
package com.renrirel.milokit.accessory;

/**
 * <p>
 * 터치 타입을 명시하는 enum 객체입니다.
 * </p>
 *
 */
enum TouchArea {
    /**
     * Default means no specific target was touched.
     */
    Default,
    TouchSticker,
    TouchHat,
    TouchEye,
    TouchNose,
    TouchAnyAreaWithoutSticker
}
