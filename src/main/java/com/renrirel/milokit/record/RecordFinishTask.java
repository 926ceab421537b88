/*
 * Does no background work. Its only effect is calling delegate.finishCheck on the main thread once
 * the serial executor reaches it.
 */
package com.renrirel.milokit.record;

import com.renrirel.milokit.utils.MLAsyncTask;

/**
 * Queued on the same serial executor as the frame writes, so it finishes after every frame of
 * the stopped clip is in the record file; then the delegate checks the finished recording.
 */
final class RecordFinishTask extends MLAsyncTask {
    final MLCameraFragment fragment;

    RecordFinishTask(MLCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // If the delegate has been cleared by then, the task does nothing.
        if (fragment.delegate != null) {
            fragment.delegate.finishCheck();
        }
    }
}
