/*
 * Declares five recording tip states: DEFAULT, PRESS, UP, STOP and CAPTURE.
 */
package com.renrirel.milo.enums;

public enum  RecordingTipType {
    DEFAULT,
    PRESS,
    UP,
    STOP,
    CAPTURE
}
