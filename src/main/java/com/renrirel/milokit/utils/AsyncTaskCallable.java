/*
 * Runs an MLAsyncTask's background work on a worker thread when the task's future calls it.
 */
package com.renrirel.milokit.utils;

import android.os.Process;

final class AsyncTaskCallable extends WorkerCallable {
    AsyncTaskCallable(MLAsyncTask task) {
        super((byte) 0);
        this.task = task;
    }

    final MLAsyncTask task;

    @Override
    public final Object call() {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The value returned by postResult, not the raw doInBackground result, becomes the
        // future's result; args comes from the WorkerCallable field.
        return task.postResult(task.doInBackground(args));
    }
}
