/*
 * Adds a 2D sticker object to one of the renderer's two sticker containers and records its size
 * beside it: the first container and size when primary is true, the second pair otherwise.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.amazingframework.utils.MLSize;

import org.rajawali3d.Object3D;

/**
 * <p>
 * 2D Image-based Accessory 기능의 스티커를 부착하는 Runnable입니다.
 * </p>
 *
 */
final class AttachStickerRunnable implements Runnable {
    final MLAccessory3DRender render;
    final boolean primary;
    final Object3D sticker;
    final MLSize stickerSize;

    AttachStickerRunnable(MLAccessory3DRender accessory3DRender, boolean primary, Object3D sticker, MLSize size) {
        this.render = accessory3DRender;
        this.primary = primary;
        this.sticker = sticker;
        this.stickerSize = size;
    }

    public final void run() {
        if (this.primary) {
            this.render.stickerContainer.addChild(this.sticker);
            // The size is kept paired with the child; ClearStickersRunnable sets it back to null
            // when it removes the sticker.
            this.render.size = this.stickerSize;
        } else {
            this.render.stickerContainer2.addChild(this.sticker);
            this.render.size2 = this.stickerSize;
        }
    }

}
