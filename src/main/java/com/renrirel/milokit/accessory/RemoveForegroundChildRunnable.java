/*
 * Removes the sticker at index 0 of the render's foreground container and releases its texture and
 * material. It stops any trigger and the loop animation before removing the child. It then finds
 * the material three levels down, through the image container and the plane object to the Plane
 * mesh, which is the tree MLStickerImage builds.
 */
package com.renrirel.milokit.accessory;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;

final class RemoveForegroundChildRunnable implements Runnable {
    final MLAccessory3DRender render;

    RemoveForegroundChildRunnable(MLAccessory3DRender render) {
        this.render = render;
    }

    @Override
    public final void run() {
        MLStickerImage sticker = (MLStickerImage)render.foregroundContainer.getChildAt(0);
        if (sticker.doingTriggle) {
            sticker.stopTriggle();
        }
        sticker.stopAnimation();
        render.foregroundContainer.removeChild(sticker);
        TextureManager.getInstance().removeTexture(sticker.texture);
        MaterialManager.getInstance().removeMaterial(sticker.getChildAt(0).getChildAt(0).getChildAt(0).getMaterial());
    }
}
