/*
 * Loads every frame bitmap of a foreground on a background thread, marks the image ready, then
 * starts the frame-cycling thread.
 */
package com.renrirel.milokit.foreground;

import java.util.ArrayList;

final class ForegroundStartTask implements Runnable {
    final MLForegroundImage image;
    final MLForegroundData data;
    ForegroundStartTask(MLForegroundImage image, MLForegroundData data) {
        this.image = image;
        this.data = data;
    }

    @Override
    public final void run() {
        ArrayList images = data.getImageList();
        image.imagesReady = true;

        // The animating check stops a second cycling thread from starting for the same image.
        if(!image.animating) {
            image.animating = true;
            Thread imageAnimation = new Thread(new ImageCycleTask(image,images));
            imageAnimation.start();
        }
    }
}
