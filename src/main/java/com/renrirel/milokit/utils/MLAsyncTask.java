/*
 * Each task pairs a WorkerCallable that runs doInBackground with an AsyncTaskFuture built around
 * it. execute marks the task RUNNING, stores the arguments on the worker and queues the future on
 * SERIAL_EXECUTOR. postResult sends the result as a message to a MainThreadHandler created on
 * first use. finish then runs onPostExecute and marks the task FINISHED. The static
 * postResultIfNotInvoked and finish give package code access to those private steps.
 */
package com.renrirel.milokit.utils;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task whose doInBackground runs on a worker thread and whose onPostExecute then runs on the
 * main thread with the result. Tasks started with execute run one after another, in the order
 * they were started (SerialExecutor), on THREAD_POOL_EXECUTOR. Each task runs once.
 */
public abstract class MLAsyncTask {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    public interface AfterDelayCallback {
        void afterDelay();
    }

    /**
     * Names the worker threads MLAsyncTask #1, #2 and so on, in the order they are created.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MLAsyncTask #" + count.getAndIncrement());
            // Worker threads do not keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * One core thread and at most 8 threads; extra threads end after 1 idle second. The queue
     * holds 128 tasks, and threads beyond the core are made only when it is full. A full queue
     * with 8 busy threads rejects a task with RejectedExecutionException.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 8, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);

    private static final Executor SERIAL_EXECUTOR = new SerialExecutor((byte) 0);

    /**
     * Created on first use by getHandler, which is synchronized so that concurrent first calls
     * still make a single handler.
     */
    private static MainThreadHandler handler;

    private final WorkerCallable worker;
    private final AsyncTaskFuture future;
    /**
     * volatile because execute writes and reads it on the caller's thread while finish writes it
     * on the main thread.
     */
    private volatile Status status = Status.PENDING;

    /**
     * Read by postResultIfNotInvoked: while it is still false, the future posts the result itself.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    public MLAsyncTask() {
        // The worker is created first because the future is built around it.
        worker = new AsyncTaskCallable(this);
        future = new AsyncTaskFuture(this, worker);
    }

    /**
     * Waits delayMillis on a new thread, then runs action on the context's main thread.
     */
    public static void after(Context context, int delayMillis, Runnable action) {
        // Each call starts a separate thread for the wait rather than using the pool.
        new Thread(new DelayedPost(delayMillis, context, action)).start();
    }

    /**
     * Wraps the callback in a Runnable and delegates to the Runnable form.
     */
    public static void after(Context context, int delayMillis, final AfterDelayCallback callback) {
        after(context, delayMillis, new Runnable() {
            @Override
            public void run() {
                callback.afterDelay();
            }
        });
    }

    private static synchronized MainThreadHandler getHandler() {
        if (handler == null) {
            handler = new MainThreadHandler();
        }
        return handler;
    }

    protected abstract Object doInBackground(Object... params);

    protected void onPostExecute(Object result) {
    }

    protected void onProgressUpdate(Object... values) {
    }

    /**
     * Starts the task with the given parameters. A task that is running or has finished cannot
     * be started again.
     */
    public final MLAsyncTask execute(Object... params) {
        // Case 1 rejects a running task and case 2 a finished one. Any other status, such as
        // PENDING, carries on to start the task.
        switch (AsyncStatusSwitchMap.caseOfStatus[status.ordinal()]) {
            case 1:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case 2:
                throw new IllegalStateException("Cannot execute task: the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
        }
        // The status changes before queuing, so a second execute fails even if the first run has
        // not begun.
        status = Status.RUNNING;
        // The arguments are stored on the worker before the future is queued, so they are in place
        // when it runs.
        worker.args = params;
        SERIAL_EXECUTOR.execute(future);
        return this;
    }

    /**
     * Hands the result to the main thread, where finish delivers it.
     */
    Object postResult(Object result) {
        // Message what 1 carries an AsyncResult holding this task and its result. Returning the
        // result lets the caller pass it on.
        getHandler().obtainMessage(1, new AsyncResult(this, result)).sendToTarget();
        return result;
    }

    /**
     * For a future that completed without running the worker (cancelled before it started).
     */
    private void postResultIfNotInvoked(Object result) {
        // A result is posted here only when the worker never started.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private void finish(Object result) {
        // onPostExecute runs before the status becomes FINISHED, so an exception thrown from it
        // leaves the status at RUNNING.
        onPostExecute(result);
        status = Status.FINISHED;
    }

    static void postResultIfNotInvoked(MLAsyncTask task, Object result) {
        task.postResultIfNotInvoked(result);
    }

    static void finish(MLAsyncTask task, Object result) {
        task.finish(result);
    }
}
