/*
 * Defers adding one 3D object to the render's foreground container, so the scene change can be
 * queued as a Runnable and run later.
 */
package com.renrirel.milokit.accessory;

import org.rajawali3d.Object3D;

final class AddChildRunnable implements Runnable {
    final MLAccessory3DRender render;
    final Object3D child;

    AddChildRunnable(MLAccessory3DRender render, Object3D child) {
        this.render = render;
        this.child = child;
    }

    @Override
    public final void run() {
        render.foregroundContainer.addChild(child);
    }
}
