/*
 * Defers telling the render's delegate that it is ready to create the scene, so the callback can
 * be posted to run later.
 */
package com.renrirel.milokit.accessory;

final class RenderReadyNotifier implements Runnable {
    final MLAccessory3DRender render;

    RenderReadyNotifier(MLAccessory3DRender render) {
        this.render = render;
    }

    @Override
    public final void run() {
        render.delegate.accessory3DRenderDidReadyCreateScene();
    }
}
