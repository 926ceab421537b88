/*
 * Wraps a task's callable so that, when the future completes, its outcome is routed back to the
 * owning MLAsyncTask.
 */
package com.renrirel.milokit.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AsyncTaskFuture extends FutureTask {
    AsyncTaskFuture(MLAsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    final MLAsyncTask task;

    /**
     * FutureTask calls this once the work completes or is cancelled, so get() returns at once.
     */
    @Override
    protected final void done() {
        Object result;
        try {
            result = get();
        } catch (InterruptedException e) {
            // On interruption the warning is logged and nothing is posted to the task.
            Log.w("MLAsyncTask", e);
            return;
        } catch (ExecutionException e) {
            // A failure inside doInBackground is rethrown unchecked with its original cause.
            Throwable cause = e.getCause();
            throw new RuntimeException("An error occured while executing doInBackground()", cause);
        } catch (CancellationException e) {
            // A cancelled task still posts, with a null result.
            result = null;
        }

        MLAsyncTask.postResultIfNotInvoked(task, result);
    }
}
