/*
 * Creates the video output folder at MLFilePath.VIDEO_FILE_PATH if it does not exist yet; mkdir
 * makes only the last path segment, so the parent folder must already exist.
 */
package com.renrirel.milokit.composition;

import com.renrirel.milokit.utils.MLFilePath;

import java.io.File;

final class VideoDirectoryCreator implements Runnable {
    final MLCompositionFragment fragment;

    VideoDirectoryCreator(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        File mFolder = new File(MLFilePath.VIDEO_FILE_PATH);
        if (!mFolder.exists()) {
            mFolder.mkdir();
        }
    }
}
