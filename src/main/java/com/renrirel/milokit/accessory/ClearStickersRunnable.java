/*
 * Removes the first child of each of the renderer's two sticker containers, if present, after
 * stopping its trigger and animation, then releases its texture and material from the global
 * managers. The matching stored size is reset to null so it stays paired with the emptied
 * container.
 */
package com.renrirel.milokit.accessory;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;

/**
 * <p>
 * 스티커를 모두 지우는 작업을 실행하는 Runnable 입니다.
 * </p>
 *
 */
final class ClearStickersRunnable implements Runnable {
    final MLAccessory3DRender render;

    ClearStickersRunnable(MLAccessory3DRender accessory3DRender) {
        this.render = accessory3DRender;
    }

    public final void run() {
        if (this.render.stickerContainer.getNumChildren() > 0) {
            // Only the child at index 0 is removed; a child of another type makes this cast throw
            // ClassCastException.
            MLStickerImage mlStickerImage = (MLStickerImage) this.render.stickerContainer.getChildAt(0);
            if (mlStickerImage.doingTriggle) {
                mlStickerImage.stopTriggle();
            }
            mlStickerImage.stopAnimation();
            this.render.stickerContainer.removeChild(mlStickerImage);
            this.render.size = null;
            TextureManager.getInstance().removeTexture(mlStickerImage.texture);
            // The material is reached three first-children deep, so this walk depends on the
            // sticker keeping that nesting.
            MaterialManager.getInstance().removeMaterial(
                    mlStickerImage.getChildAt(0).getChildAt(0).getChildAt(0).getMaterial());
        }
        if (this.render.stickerContainer2.getNumChildren() > 0) {
            MLStickerImage mlStickerImage2 = (MLStickerImage) this.render.stickerContainer2.getChildAt(0);
            if (mlStickerImage2.doingTriggle) {
                mlStickerImage2.stopTriggle();
            }
            mlStickerImage2.stopAnimation();
            this.render.stickerContainer2.removeChild(mlStickerImage2);
            this.render.size2 = null;
            TextureManager.getInstance().removeTexture(mlStickerImage2.texture);
            MaterialManager.getInstance().removeMaterial(
                    mlStickerImage2.getChildAt(0).getChildAt(0).getChildAt(0).getMaterial());
        }
    }

}
