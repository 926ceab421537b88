/*
 * Base Callable that holds the args array which AsyncTaskCallable passes to doInBackground.
 */
package com.renrirel.milokit.utils;

import java.util.concurrent.Callable;

abstract class WorkerCallable implements Callable {
    private WorkerCallable() {
        super();
    }

    Object[] args;

    WorkerCallable(byte ignored) {
        this();
    }
}
