/*
 * Plays one triggered animation on a 3D accessory image's texture, about 120 ms per frame, in up
 * to three phases. It runs forward through every frame, then cycles the hold frames while
 * doingHold stays set, then goes backward to the first frame if the animation is reversible.
 * triggleStopped ends any phase early. At the end it restores the image's bitmap, notifies that
 * the trigger changed and clears doingTriggle. A ConcurrentModificationException skips those final
 * steps and the run returns quietly.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Bitmap;

import com.renrirel.milokit.animation.MLAnimation;

import java.util.ConcurrentModificationException;

import org.rajawali3d.materials.textures.TextureManager;

final class TriggleTransitionRunner implements Runnable {
    final MLAccessory3DImage image;
    final MLAnimation animation;

    TriggleTransitionRunner(MLAccessory3DImage image, MLAnimation animation) {
        this.image = image;
        this.animation = animation;
    }

    @Override
    public final void run() {
        Bitmap targetImage;
        int animationCount = this.animation.imageNameList.size();

        try {
            // Both flags are raised before the first frame; clearing doingReverseAnimation skips
            // or cuts short the backward phase.
            image.changingTriggleBitmap = true;
            image.doingReverseAnimation = true;

            int frameIndex = 0;

            while (!image.triggleStopped) {
                targetImage = animation.getImageFromList(image.data.getFacialPart(),
                        image.data.info.assetName,
                        image.data.isStore,
                        frameIndex);
                image.texture.setBitmap(targetImage);
                TextureManager.getInstance().replaceTexture(image.texture);

                try {
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep interrupts image.triggleThread and moves on to
                    // the next frame; only the flags and the frame count end the loop.
                    image.triggleThread.interrupt();
                }

                // Breaking on the last frame leaves frameIndex at count - 1; for example, 4 frames
                // end at 3.
                if (frameIndex == animationCount - 1) break;
                frameIndex++;
            }

            if (image.holdImages != null) {
                // Hold frames cycle from index 0 and wrap after the last one. With 3 frames the
                // order is 0, 1, 2, 0, and so on until doingHold is cleared or triggleStopped is
                // set.
                image.frameIndex = 0;
                image.doingHold = true;


                while (image.doingHold && !image.triggleStopped) {
                    Bitmap bitmap = (Bitmap) image.holdImages.get(image.frameIndex);

                    image.texture.setBitmap(bitmap);
                    TextureManager.getInstance().replaceTexture(image.texture);

                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e) {
                        image.triggleThread.interrupt();
                    }
                    image.frameIndex++;

                    if (image.frameIndex > image.holdImages.size() - 1)
                        image.frameIndex = 0;
                }
            }

            if (animation.getReversible()) {
                // Starts one step back from the last forward frame so that frame is not shown
                // twice; for example, 4 frames end at 3 and then replay 2, 1, 0.
                frameIndex -= 1;

                while (frameIndex >= 0 && image.doingReverseAnimation && !image.triggleStopped) {
                    targetImage = animation.getImageFromList(image.data.getFacialPart(),
                            image.data.info.assetName,
                            image.data.isStore,
                            frameIndex);
                    image.texture.setBitmap(targetImage);
                    TextureManager.getInstance().replaceTexture(image.texture);

                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e) {
                        image.triggleThread.interrupt();
                    }
                    frameIndex--;
                }
            }

            // Reached once all phases end. The regular bitmap is restored before the notification,
            // and doingTriggle is cleared last.
            image.setBitmap();
            image.notifyTriggleChanged();
            image.doingTriggle = false;
        } catch(ConcurrentModificationException e) {}
    }
}
