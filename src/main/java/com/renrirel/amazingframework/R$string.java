/*
 * Integer identifiers for string resources: the application name plus five trigger strings, one
 * each for angry, happy, kiss, mouth-ah and surprise.
 */
package com.renrirel.amazingframework;

public final class R$string
    {
        public static final int app_name = 0x7f07001e;
        
        //Trigger
        public static final int trigger_angry = 0x7f0700ba;
        public static final int trigger_happy = 0x7f0700bb;
        public static final int trigger_kiss = 0x7f0700bc;
        public static final int trigger_mouth_ah = 0x7f0700bd;
        public static final int trigger_surprise = 0x7f0700be;
    }
