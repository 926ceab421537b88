/*
 * Reports per-item download success, progress and failure by list position.
 */
package com.renrirel.milo.network.callback;

public interface DownloadStatusCallback {
    void onSuccess(int position);
    void onProgress(int position, int total);
    void onFailure(int position);
}
