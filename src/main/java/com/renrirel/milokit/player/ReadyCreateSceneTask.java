/*
 * Runs the fragment's scene-ready callback; onResume schedules it 500 ms later to restore state.
 */
package com.renrirel.milokit.player;

final class ReadyCreateSceneTask implements Runnable {
    final MLEditFragment fragment;

    ReadyCreateSceneTask(MLEditFragment demoEditFragment) {
        this.fragment = demoEditFragment;

    }

    @Override
    public final void run() {
        fragment.accessory3DRenderDidReadyCreateScene();
    }
}
