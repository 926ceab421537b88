/*
 * Maps MLAsyncTask.Status ordinals to case numbers: RUNNING gives 1, FINISHED gives 2, and any
 * other status keeps the array default 0.
 */
package com.renrirel.milokit.utils;

final class AsyncStatusSwitchMap {
    static final int[] caseOfStatus = new int[MLAsyncTask.Status.values().length];

    static {
        AsyncStatusSwitchMap.caseOfStatus[MLAsyncTask.Status.RUNNING.ordinal()] = 1;
        AsyncStatusSwitchMap.caseOfStatus[MLAsyncTask.Status.FINISHED.ordinal()] = 2;
    }
}
