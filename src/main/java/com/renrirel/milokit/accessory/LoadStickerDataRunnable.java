package com.renrirel.milokit.accessory;

import com.renrirel.milokit.data.sticker.MLStickerData;

/**
 * <p>
 * 스티커에 대한 Animation Data를 읽기 위해 사용되는 Runnable입니다.
 * </p>
 *
 */
final class LoadStickerDataRunnable implements Runnable {
    final MLStickerImage image;
    final MLStickerData data;

    LoadStickerDataRunnable(MLStickerImage mlStickerImage, MLStickerData mlStickerData) {
        this.image = mlStickerImage;
        this.data = mlStickerData;
    }

    public final void run() {
        // This runs on whatever thread executes it, keeping the animation load off the caller's
        // thread.
        image.loadAnimations(this.data);
    }
}
