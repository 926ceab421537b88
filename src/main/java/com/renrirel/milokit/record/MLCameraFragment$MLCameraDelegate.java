package com.renrirel.milokit.record;

/**
 * Receives recording and camera lifecycle events from MLCameraFragment.
 */
public interface MLCameraFragment$MLCameraDelegate {
    public void recordFailure();

    public void cameraFragmentReady();

    public void cameraOpenFailed();

    public void onRecording(float time);

    /**
     * time is the recorded duration in seconds.
     */
    public void onStopRecording(float time);

    public void finishCheck();
}
