/*
 * Opens, configures and releases an Android camera for the fragment, then hands the opened camera
 * to the fragment's GPU image pipeline. startCamera opens the camera through the fragment's
 * helper, turns on continuous-picture focus and a 640x480 preview where the device supports them,
 * and passes the display orientation and a mirror flag to gpuImage. The camera field is the shared
 * state: release sets it to null, and resume starts a camera only while it is null, so pause then
 * resume reopens the current cameraId.
 */
package com.renrirel.milokit.record;

import android.hardware.Camera;

import com.renrirel.gpuimage.camera.CameraHelper.CameraInfo2;

/** 카메라 컨트롤 */
final class CameraController {
    /**
     * Supplies the camera helper, gpuImage, delegate and activity that the camera steps rely on.
     */
    final MLCameraFragment fragment;
    /** 로컬 카메라 ID */
    int                               cameraId;
	/** 로컬 카메라 */
	Camera                            camera;

    CameraController (MLCameraFragment fragment){
        this.fragment = fragment;

        // 전면 카메라로 시작
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

   /**
     * 카메라 Start // resume
     */
   final void startCamera(int cameraId) {

      // 카메라 정보 설정
      this.camera = tryOpenCamera(cameraId);
      // On failure the delegate, if set, is told, and no setup happens; camera stays null, so a
      // later resume tries again.
      if (this.camera == null) {

         // 카메라 Open Fail
         if ( fragment.delegate != null) {
             fragment.delegate.cameraOpenFailed();
         }
         return;
      }

      Camera.Parameters parameters = camera.getParameters();

      if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
         parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      }
      // The preview size is set to 640x480 only when the device lists it as supported.
      for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
         if (size.width == 640 && size.height == 480) {
            parameters.setPreviewSize(640, 480);
         }
      }
      camera.setParameters(parameters);

      boolean flipHorizontal = false;
      int orientation = fragment.cameraHelper.getCameraDisplayOrientation( fragment.getActivity(), this.cameraId);
      CameraInfo2 cameraInfo = new CameraInfo2();
      fragment.cameraHelper.getCameraInfo(this.cameraId, cameraInfo);
      // Front-facing cameras are mirrored horizontally; any other facing is not.
      flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
      fragment.gpuImage.setUpCamera(camera, orientation, flipHorizontal, false);
   }

    /**
     * 카메라 OPEN 시도 (예외처리)
     * @return 열린 카메라, 실패 시 null
     */
    private Camera tryOpenCamera(int cameraId){
        Camera camera = null;

        try {
            // Any exception from opening is caught here and turned into a null return.
            camera = fragment.cameraHelper.openCamera(cameraId);
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * 카메라 Release
     */
    final void releaseCamera() {

        if (camera != null) {
            // Preview and callback are stopped before release so no frames arrive for a released
            // camera; nulling the field lets resume reopen.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** 다음 카메라로 전환 */
    final void switchCamera() {
        releaseCamera();
        // Wraps around the device's camera count: with two cameras, id 1 becomes (1 + 1) % 2 = 0.
        cameraId = (cameraId + 1) % fragment.cameraHelper.getNumberOfCameras();
        startCamera(cameraId);
    }

    /**
     * 플래시(torch) 켜기/끄기 전환
     * @return 플래시가 켜졌으면 true
     */
    final boolean toggleFlash() {
        Camera.Parameters parameters = camera.getParameters();
        // A null flash mode means the device reports no flash, so false is returned and nothing is
        // changed.
        if (parameters.getFlashMode() == null) {
            return false;
        }
        boolean flashOn;
        // Only the off mode switches to torch; any other mode, including torch itself, turns the
        // flash off.
        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashOn = true;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashOn = false;
        }
        camera.setParameters(parameters);
        return flashOn;
    }

    /** 카메라 resume */
    public final void resume() {
        // Resume Camera
        if (camera == null) {
            startCamera(this.cameraId);
        }
    }


    /** 카메라 pause */
    public final void pause() {
        releaseCamera();
    }
}
