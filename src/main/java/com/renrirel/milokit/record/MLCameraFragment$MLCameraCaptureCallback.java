package com.renrirel.milokit.record;

import android.graphics.Bitmap;

/**
 * Receives the combined 480x640 photo made by capturePhoto.
 */
public interface MLCameraFragment$MLCameraCaptureCallback {
    public void capturedImage(Bitmap bmp);
}
