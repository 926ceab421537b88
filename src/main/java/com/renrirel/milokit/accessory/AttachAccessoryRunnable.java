/*
 * Adds a 3D object to the renderer's hat, nose or eye container chosen by the facial part, wrapped
 * as a Runnable so the caller can post it to the thread that owns the scene. A null object is
 * ignored.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.milokit.utils.MLFacialPart;

import org.rajawali3d.Object3D;

/**
 * <p>
 * MLAccessory3DImage 를 3D 장면에 부착하는 Runnable입니다.
 * </p>
 *
 */
final class AttachAccessoryRunnable implements Runnable {
    final Object3D sticker;
    final MLFacialPart part;
    final MLAccessory3DRender render;

    AttachAccessoryRunnable(MLAccessory3DRender accessory3DRender, Object3D object3D, MLFacialPart mlFacialPart) {
        this.render = accessory3DRender;
        this.sticker = object3D;
        this.part = mlFacialPart;
    }

    public final void run() {
        if (this.sticker != null) {
            // Parts other than Hat, Nose and Eye fall to default and attach nothing.
            switch (this.part) {
                case Hat:
                    this.render.hatContainer.addChild(this.sticker);
                    return;
                case Nose:
                    this.render.noseContainer.addChild(this.sticker);
                    return;
                case Eye:
                    this.render.eyeContainer.addChild(this.sticker);
                    return;
                default:
                    return;
            }
        }
    }
}
