/*
 * Maps each RecordingTipType ordinal to a case number (DEFAULT 1, PRESS 2, UP 3, CAPTURE 4, STOP
 * 5) so a switch can use these fixed ints.
 */
package com.renrirel.milo.view;

import com.renrirel.milo.enums.RecordingTipType;

final class RecordingTipTypeMapper {

    static final int[] caseOfTipType = new int[RecordingTipType.values().length];

    static {
        // Entries are guarded one by one, so a constant absent from the loaded enum leaves only
        // its own slot at 0.
        try {
            caseOfTipType[RecordingTipType.DEFAULT.ordinal()] = 1;
        }catch(NoSuchFieldError ex) {
        }

        try {
            caseOfTipType[RecordingTipType.PRESS.ordinal()] = 2;
        }catch(NoSuchFieldError ex1) {
        }

        try {
            caseOfTipType[RecordingTipType.UP.ordinal()] = 3;
        }catch(NoSuchFieldError ex2) {
        }

        try {
            caseOfTipType[RecordingTipType.CAPTURE.ordinal()] = 4;
        }catch(NoSuchFieldError ex3) {
        }

        try {
            caseOfTipType[RecordingTipType.STOP.ordinal()] = 5;
        }catch(NoSuchFieldError ex4) {
        }
    }
}
