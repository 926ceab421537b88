package com.renrirel.milokit.utils;

/**
 * Maps Status ordinals to switch labels: RUNNING becomes 1, FINISHED becomes 2, and other statuses
 * stay 0.
 */
final class AsyncStatusSwitchMap {
    static final int[] $SwitchMap$com$renrirel$milokit$utils$MLAsyncTask$Status = new int[MLAsyncTask.Status.values().length];

    static {
        AsyncStatusSwitchMap.$SwitchMap$com$renrirel$milokit$utils$MLAsyncTask$Status[MLAsyncTask.Status.RUNNING.ordinal()] = 1;
        AsyncStatusSwitchMap.$SwitchMap$com$renrirel$milokit$utils$MLAsyncTask$Status[MLAsyncTask.Status.FINISHED.ordinal()] = 2;
    }
}
