/*
 * Declares two music selection states as constants: NONE and MUSIC.
 */
package com.renrirel.milo.enums;

public enum  MusicSelectedType {
    NONE,
    MUSIC
}
