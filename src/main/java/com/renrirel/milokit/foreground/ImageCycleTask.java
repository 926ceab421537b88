/*
 * Animates a foreground by putting the next frame bitmap into the image's texture about every 120
 * ms while the image's animating flag stays set. Once the flag clears, it recycles every frame
 * bitmap and empties the list.
 */
package com.renrirel.milokit.foreground;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.rajawali3d.materials.textures.TextureManager;

final class ImageCycleTask implements Runnable {
    final MLForegroundImage image;
    final ArrayList frames;
    ImageCycleTask(MLForegroundImage image, ArrayList frames) {
        this.image = image;
        this.frames = frames;
    }

    @Override
    public final void run() {
        while(image.animating) {
            if(image.imagesReady) {
                // set current animation frame
                image.texture.setBitmap((Bitmap) frames.get(image.frameIndex));
                TextureManager.getInstance().replaceTexture(image.texture);
                // Wraps to 0 after the last frame, so with 3 frames the index runs 0, 1, 2, 0, 1.
                image.frameIndex = (image.frameIndex == frames.size() - 1) ? 0 : image.frameIndex+1;
            }

            try {
                Thread.sleep(120);
            } catch (InterruptedException e) {
                // An interrupt clears the flag instead of returning, so the loop ends normally and
                // the cleanup below still runs.
                image.stopAnimation();
            }
        }

        for(Object tex : frames) {
            if(!((Bitmap)tex).isRecycled()) {
                ((Bitmap) tex).recycle();
            }
        }
        frames.clear();
    }
}
