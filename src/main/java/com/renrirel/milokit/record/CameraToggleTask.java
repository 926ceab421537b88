/*
 * Only sets the accessory view's forced visibility back to true, so accessories hidden during a
 * camera switch reappear when this runs.
 */
package com.renrirel.milokit.record;

/** Shows the accessories again once the switched camera has had time to start. */
final class CameraToggleTask implements Runnable {
    final MLCameraFragment fragment;

    CameraToggleTask(MLCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.accessoryView.setForcedVisible(true);
    }
}
