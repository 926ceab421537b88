/*
 * Main-looper handler that delivers AsyncResult messages to their owning MLAsyncTask on the main
 * thread.
 */
package com.renrirel.milokit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        AsyncResult result = (AsyncResult)msg.obj;
        // A what of 1 finishes the task with the first parameter as its result, a what of 2 passes
        // all parameters to onProgressUpdate, and other codes are ignored.
        switch (msg.what) {
            case 1:
                MLAsyncTask.finish(result.owner, result.params[0]);
                break;
            case 2:
                result.owner.onProgressUpdate(result.params);
                break;
            default:
        }

    }
}
