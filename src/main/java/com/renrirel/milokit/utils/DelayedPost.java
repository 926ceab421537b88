/*
 * Waits a given time on the current thread, then posts an action to the context's main looper.
 */
package com.renrirel.milokit.utils;

import android.content.Context;
import android.os.Handler;

final class DelayedPost implements Runnable {
    DelayedPost(int delayMillis, Context context, Runnable action) {
        super();
        this.delayMillis = delayMillis;
        this.context = context;
        this.action = action;
    }

    final int delayMillis;
    final Context context;
    final Runnable action;

    @Override
    public final void run() {
        try {
            // Sleeping blocks the running thread; an interrupt prints the stack trace and skips
            // the post.
            Thread.sleep((long)this.delayMillis);
            (new Handler(this.context.getMainLooper())).post(this.action);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
