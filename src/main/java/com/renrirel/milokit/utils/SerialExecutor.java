/*
 * Executor that runs submitted tasks one at a time, in submission order, on
 * MLAsyncTask.THREAD_POOL_EXECUTOR.
 */
package com.renrirel.milokit.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> queue;
    Runnable active;

    private SerialExecutor() {
        super();
        this.queue = new ArrayDeque();
    }

    /**
     * Takes the next queued wrapper and hands it to the pool; with an empty queue, active becomes
     * null, so the next execute starts work again.
     */
    protected final synchronized void runNext() {
        this.active = this.queue.poll();
        if (this.active != null) {
            MLAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }

    }

    @Override
    public final synchronized void execute(Runnable r) {
        this.queue.offer(new SerialRunnable(this, r));
        if (this.active == null) {
            this.runNext();
        }

    }

    SerialExecutor(byte ignored) {
        this();
    }
}
