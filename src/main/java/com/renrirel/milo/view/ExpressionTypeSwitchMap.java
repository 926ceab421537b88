/*
 * Maps each MLExpressionType ordinal to a fixed case number, from Happy 1 through Down 10, so a
 * switch can use these ints rather than the ordinals.
 */
package com.renrirel.milo.view;

import com.renrirel.amazingframework.tracker.MLExpressionType;

final class ExpressionTypeSwitchMap {

    /**
     * Sized to the enum's constant count when the class loads; any constant not assigned below
     * keeps the default 0, which matches no case.
     */
    static final int[] caseOfExpressionType = new int[MLExpressionType.values().length];

    static {
        // Each entry has its own try, so a constant missing from the loaded enum throws
        // NoSuchFieldError for that entry only and the rest are still filled.
        try {
            caseOfExpressionType[MLExpressionType.Happy.ordinal()] = 1;
        }catch (NoSuchFieldError ex) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Angry.ordinal()] = 2;
        }catch (NoSuchFieldError ex1) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Surprise.ordinal()] = 3;
        }catch (NoSuchFieldError ex2) {
        }

        try {
            caseOfExpressionType[MLExpressionType.MouthAh.ordinal()] = 4;
        }catch (NoSuchFieldError ex3) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Kiss.ordinal()] = 5;
        }catch (NoSuchFieldError ex4) {
        }

        try {
            caseOfExpressionType[MLExpressionType.EyeClose.ordinal()] = 6;
        }catch (NoSuchFieldError ex5) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Left.ordinal()] = 7;
        }catch (NoSuchFieldError ex6) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Right.ordinal()] = 8;
        }catch (NoSuchFieldError ex7) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Up.ordinal()] = 9;
        }catch (NoSuchFieldError ex8) {
        }

        try {
            caseOfExpressionType[MLExpressionType.Down.ordinal()] = 10;
        }catch (NoSuchFieldError ex9) {
        }
    }
}
