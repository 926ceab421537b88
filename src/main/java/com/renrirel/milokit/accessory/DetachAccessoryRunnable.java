/*
 * Removes a 3D accessory image from the renderer container for its facial part after stopping its
 * trigger and animation, then releases its texture and material from the global managers. Playback
 * is stopped before the texture is released.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.milokit.utils.MLFacialPart;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;

/**
 * <p>
 * MLAccessory3DImage 를 3D 장면으로부터 제거하는 Runnable입니다.
 * </p>
 *
 */
final class DetachAccessoryRunnable implements Runnable {
    final MLAccessory3DImage image;
    final MLFacialPart part;
    final MLAccessory3DRender render;

    DetachAccessoryRunnable(MLAccessory3DRender accessory3DRender, MLAccessory3DImage mlAccessory3DImage, MLFacialPart mlFacialPart) {
        this.render = accessory3DRender;
        this.image = mlAccessory3DImage;
        this.part = mlFacialPart;
    }

    public final void run() {
        if (this.image.doingTriggle) {
            this.image.stopTriggle();
        }
        this.image.stopAnimation();
        switch (this.part) {
            case Hat:
                // Only the hat container is also hidden; eye and nose containers stay visible. Any
                // other part skips removal but still has its texture and material released below.
                this.render.hatContainer.setVisible(false);
                this.render.hatContainer.removeChild(this.image);
                break;
            case Eye:
                this.render.eyeContainer.removeChild(this.image);
                break;
            case Nose:
                this.render.noseContainer.removeChild(this.image);
                break;
        }
        TextureManager.getInstance().removeTexture(this.image.texture);
        // The material is found three first-children deep, so the image must keep that hierarchy.
        MaterialManager.getInstance().removeMaterial(
                this.image.getChildAt(0).getChildAt(0).getChildAt(0).getMaterial());
    }
}
