/*
 * Runnable that UnZipUtil posts to the UI thread after a successful extraction: it removes the
 * theme's download task, then reports success to the listener if one is set.
 */
package com.renrirel.milo.util;

import com.renrirel.milo.network.tasks.download.DownloadManager;

final class UnZipCompletionTask implements  Runnable {

    final UnZipUtil unZipUtil;
    final String themeId;

    UnZipCompletionTask(UnZipUtil unZipUtil, String themeId)
    {
        this.unZipUtil = unZipUtil;
        this.themeId = themeId;
    }

    @Override
    public final void run() {
        DownloadManager.getInstance().removeTask(themeId);
        if(unZipUtil.mCallback != null) {
            unZipUtil.mCallback.onUnZIPResult(true, themeId);
        }
    }
}
