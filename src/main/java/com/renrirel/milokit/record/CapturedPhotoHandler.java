/*
 * Receives the rendered RGBA pixels, stores them in fragment.cameraPixels and then calls
 * combineCapturedPhotos.
 */
package com.renrirel.milokit.record;

import com.renrirel.gpuimage.GPUImage;

/** Takes the camera layer read back by takePhoto and hands it to the photo merge. */
final class CapturedPhotoHandler implements GPUImage.GPUImageRenderingDelegate {
    final MLCameraFragment fragment;

    CapturedPhotoHandler(MLCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void gpuImageDidRendering(int[] rgba) {
        // Stored first, so the field already holds this frame when combineCapturedPhotos runs.
        fragment.cameraPixels = rgba;
        fragment.combineCapturedPhotos();
    }
}
