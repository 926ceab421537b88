/*
 * Plays a trigger animation on a sticker's texture at about 120 ms per frame. It goes forward once
 * through the frames, loops the hold images while holding is on, then steps back toward the start
 * if the animation is reversible. Finally it restores the display bitmap and marks the trigger
 * finished. triggleStopped cuts every stage short, and a ConcurrentModificationException ends
 * playback without the final restore.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Bitmap;

import com.renrirel.milokit.animation.MLAnimation;

import java.util.ConcurrentModificationException;

import org.rajawali3d.materials.textures.TextureManager;

/**
 * <p>
 * Trigger 를 터치했을 때 재생되는 전용의 Runner입니다.
 * </p>
 *
 */
final class StickerTriggleRunnable implements Runnable {
    final MLAnimation animation;
    final MLStickerImage image;

    StickerTriggleRunnable(MLStickerImage mlStickerImage, MLAnimation mlAnimation) {
        this.image = mlStickerImage;
        this.animation = mlAnimation;
    }

    public final void run() {
        int imageSize = this.animation.imageNameList.size();

        try {
            int i = 0;
            // Both flags are set before playback; clearing doingReverseAnimation from outside cuts
            // the reverse pass short.
            this.image.changingTriggleBitmap = true;
            this.image.doingReverseAnimation = true;
            while (!this.image.triggleStopped) {
                this.image.texture.setBitmap(this.animation.getImageFromList(null,
                        this.image.data.info.assetName, this.image.data.isStore, i));
                TextureManager.getInstance().replaceTexture(this.image.texture);
                try {
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    // An interrupt does not end this loop; only triggleStopped or reaching the
                    // last frame does.
                    this.image.triggleThread.interrupt();
                }

                // The break leaves i at the last index, e.g. 4 for five frames, so the reverse
                // pass starts at 3 and the last frame is not shown twice.
                if (i == imageSize - 1) {
                    break;
                }
                i++;
            }
            if (this.image.holdImages != null) {
                this.image.holdFrameIndex = 0;
                this.image.doingHold = true;
                while (this.image.doingHold && !this.image.triggleStopped) {
                    this.image.texture.setBitmap((Bitmap) this.image.holdImages.get(this.image.holdFrameIndex));
                    TextureManager.getInstance().replaceTexture(this.image.texture);
                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e2) {
                        this.image.triggleThread.interrupt();
                    }
                    this.image.holdFrameIndex++;
                    // Hold frames wrap to 0, e.g. three hold images cycle 0, 1, 2, 0 until
                    // doingHold is cleared.
                    if (this.image.holdFrameIndex > this.image.holdImages.size() - 1) {
                        this.image.holdFrameIndex = 0;
                    }
                }
            }
            if (this.animation.getReversible()) {
                // Runs from i-1 down to 0, stopping early if the reverse pass is cancelled or the
                // trigger stops.
                for (int j = i - 1; j >= 0 && this.image.doingReverseAnimation
                        && !this.image.triggleStopped; j--) {
                    this.image.texture.setBitmap(this.animation.getImageFromList(null,
                            this.image.data.info.assetName, this.image.data.isStore, j));

                    TextureManager.getInstance().replaceTexture(this.image.texture);
                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e3) {
                        this.image.triggleThread.interrupt();
                    }
                }
            }
            // The display bitmap is restored and the trigger finished even when playback was
            // stopped early.
            this.image.setBitmap(this.image.createDisplayBitmap());
            MLStickerImage.finishTriggle(this.image);
            this.image.doingTriggle = false;
        } catch (ConcurrentModificationException e4) {
            // 재생 중 목록이 변경되면 조용히 재생을 끝냅니다.
        }
    }
}
