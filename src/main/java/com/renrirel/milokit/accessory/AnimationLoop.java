/*
 * Drives the frame-by-frame texture animation of a 3D accessory image for as long as its
 * changingTexture flag stays set. It first finds the animation named "intro", plays its frames
 * once at about 120 ms each, calls setLoop and puts back the still image. After that it cycles
 * loopImages whenever animationsReady is set. When the flag is cleared it stops the animation and
 * wakes a thread waiting on changeTextureThread's monitor.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Bitmap;

import com.renrirel.milokit.animation.MLAnimation;

import org.rajawali3d.materials.textures.TextureManager;

final class AnimationLoop implements Runnable {
    final MLAccessory3DImage image;

    AnimationLoop(MLAccessory3DImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        image.animationIndex = 0;
        MLAnimation intro = null;

        // Only the first animation named "intro" is used; if there is none, intro stays null and
        // the intro branch is skipped.
        for(Object a : image.data.animations) {
            MLAnimation anim = (MLAnimation)a;

            if (anim.getName().equals("intro")) {
                intro = anim;
                break;
            }
        }

        while (image.changingTexture) {
            if (!image.introFinished && intro != null) {
                // Leaves when changingTexture is cleared or after the last intro frame, which sets
                // intro to null so the intro plays once per run.
                while (image.changingTexture && intro != null) {
                    if (intro.imageNameList.size() > image.animationIndex) {
                        Bitmap targetImage = intro.getImageFromList(image.data.getFacialPart(), image.data.info.assetName, image.data.isStore, image.animationIndex);
                        image.texture.setBitmap(targetImage);
                        TextureManager.getInstance().replaceTexture(image.texture);
                        image.animationIndex++;

                        // Example: with 5 intro frames, showing index 4 raises the index to 5,
                        // which exceeds 4, so the index goes back to 0 and setLoop is called.
                        if (image.animationIndex > intro.imageNameList.size() - 1) {
                            image.animationIndex = 0;
                            image.setLoop();
                            intro = null;
                            break;
                        }
                    }

                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e) {
                        image.stopAnimation();
                    }
                }
                // Puts back the still image however the intro phase ended, by completing or by the
                // flag being cleared.
                image.texture.setBitmap(image.data.getImage());
                TextureManager.getInstance().replaceTexture(image.texture);
            }

            // This sleep paces the loop frames at 120 ms and keeps the outer loop from spinning
            // while animationsReady is false.
            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                image.stopAnimation();
            }

            if (image.animationsReady) {
                try {
                    if (image.loopImages.size() > image.animationIndex) {
                        Bitmap targetImage = (Bitmap) image.loopImages.get(image.animationIndex);
                        image.texture.setBitmap(targetImage);
                        TextureManager.getInstance().replaceTexture(image.texture);
                        // Wraps to 0 after the last loop frame; with 3 frames the index runs 0, 1,
                        // 2, 0.
                        image.animationIndex = image.animationIndex == image.loopImages.size() - 1 ? 0 : image.animationIndex + 1;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {}
            }
        }
        // Reached only once changingTexture is false. notify must be called while holding
        // changeTextureThread's monitor, which is why it is inside the synchronized block.
        image.stopAnimation();
        synchronized (image.changeTextureThread) {
            image.changeTextureThread.notify();
        }
    }
}
