/*
 * Plays a sticker's frames onto its texture at about 120 ms per frame until animation stops or
 * bubble text is edited. If an animation named intro exists and the intro is not done, its frames
 * play once, then the display bitmap is shown. Afterwards each pass shows the next frame of the
 * bubble image list when ready, or else of the current animation. When the loop ends it stops
 * animation and notifies any thread waiting on the texture thread's monitor.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Bitmap;

import com.renrirel.milokit.animation.MLAnimation;

import org.rajawali3d.materials.textures.TextureManager;

/**
 * <p>
 * Sticker Animation Data를 재생하는 Runnable입니다.
 * </p>
 *
 */
final class StickerAnimationRunnable implements Runnable {
    final MLStickerImage image;

    StickerAnimationRunnable(MLStickerImage mlStickerImage) {
        this.image = mlStickerImage;
    }

    public final void run() {
        // The index is shared by the intro and the later loop; the intro resets it to 0 when it
        // finishes.
        this.image.animationIndex = 0;

        MLAnimation introAnimation = null;

        // The first animation named intro is used; with none, the intro stage is skipped.
        for (MLAnimation aTmp : this.image.data.animations) {
            if (aTmp.getName().equals("intro")) {
                introAnimation = aTmp;
                break;
            }
        }
        while (this.image.doingAnimation && !this.image.bubbleTextEdited) {
            if (!this.image.introDone && introAnimation != null) {
                Bitmap frame;
                while (this.image.doingAnimation && introAnimation != null) {
                    // If the index is already past the list, no frame is shown and the inner loop
                    // only sleeps until animation stops.
                    if (introAnimation.imageNameList.size() > this.image.animationIndex) {
                        frame = introAnimation.getImageFromList(null, this.image.data.info.assetName,
                                this.image.data.isStore, this.image.animationIndex);
                        this.image.texture.setBitmap(frame);
                        TextureManager.getInstance().replaceTexture(this.image.texture);
                        this.image.animationIndex++;
                        // After the last frame, e.g. index 4 in a five-frame list becomes 5, which
                        // is over 4, so the intro is marked finished and the inner loop ends.
                        if (this.image.animationIndex > introAnimation.imageNameList.size() - 1) {
                            this.image.animationIndex = 0;
                            MLStickerImage.finishIntro(this.image);
                            introAnimation = null;
                            break;
                        }
                    }
                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e) {
                        // On interrupt, stopAnimation is called instead of breaking out; the loops
                        // then recheck their flags.
                        this.image.stopAnimation();
                    }
                }
                this.image.texture.setBitmap(this.image.createDisplayBitmap());
                TextureManager.getInstance().replaceTexture(this.image.texture);
            }
            try {
                Thread.sleep(120);
            } catch (InterruptedException e2) {
                this.image.stopAnimation();
            }

            // Bubble stickers use prepared images once ready; otherwise frames come from the
            // current animation, and with neither, nothing changes in this pass.
            if (this.image.animationsReady && this.image.data.isBubbleSticker()) {
                try {
                    if (this.image.imageList.size() > this.image.animationIndex) {
                        this.image.texture.setBitmap((Bitmap) this.image.imageList.get(this.image.animationIndex));
                        TextureManager.getInstance().replaceTexture(this.image.texture);
                        // Wraps to 0 after the last image; e.g. with three images the index cycles
                        // 0, 1, 2, 0.
                        this.image.animationIndex = this.image.animationIndex == this.image.imageList.size() - 1 ? 0
                                : this.image.animationIndex + 1;
                    }
                } catch (ArrayIndexOutOfBoundsException e3) {
                }
            } else if (this.image.currentAnimation != null) {
                try {
                    if (this.image.currentAnimation.imageNameList.size() > this.image.animationIndex) {
                        Bitmap frame2 = this.image.currentAnimation.getImageFromList(null, this.image.data.info.assetName,
                                this.image.data.isStore, this.image.animationIndex);
                        this.image.texture.setBitmap(frame2);
                        TextureManager.getInstance().replaceTexture(this.image.texture);
                        this.image.animationIndex = this.image.animationIndex == this.image.currentAnimation.imageNameList
                                .size() - 1 ? 0 : this.image.animationIndex + 1;
                    }
                } catch (ArrayIndexOutOfBoundsException e4) {
                }
            }
        }
        this.image.stopAnimation();
        // notify requires holding the monitor of textureThread, hence the synchronized block.
        synchronized (this.image.textureThread) {
            this.image.textureThread.notify();
        }
    }
}
