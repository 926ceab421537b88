/*
 * Wraps the android.hardware.Camera calls that count, open and describe cameras. It also works out
 * the display orientation a preview needs from the screen rotation and the camera's sensor
 * orientation and facing.
 */
package com.renrirel.gpuimage.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens the device's cameras and tells how a camera's preview must turn to show upright.
 */
public class CameraHelper {

    /** The facing (Camera.CameraInfo.CAMERA_FACING_*) and sensor orientation of one camera. */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Camera.open throws if the camera is in use or the id is out of range; nothing is caught
     * here.
     */
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * Degrees clockwise to turn the preview for the activity's current rotation; a front camera's
     * preview is mirrored, so its turn is counted the other way.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees;
        // The screen rotation is turned into degrees; any value not listed counts as 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front sensor at 270 with the screen at 90 gives (270 + 90) % 360 = 0,
            // then (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: a back sensor at 90 with the screen at 270 gives (90 - 270 + 360) % 360 = 180;
        // the + 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }
}
