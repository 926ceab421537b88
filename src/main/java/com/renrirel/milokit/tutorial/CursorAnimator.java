/*
 * Cycles the cursor's texture through the frame bitmaps on its own thread, one frame every 100 ms,
 * replacing the texture after each swap. It runs until the cursor's animating flag is cleared,
 * which is checked only between full passes, so stopping lets the current pass finish first.
 */
package com.renrirel.milokit.tutorial;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

import org.rajawali3d.materials.textures.TextureManager;

final class CursorAnimator implements Runnable {
    final MLTutorialCursor cursor;
    final ArrayList frames;

    CursorAnimator(MLTutorialCursor cursor, ArrayList frames) {
        this.cursor = cursor;
        this.frames = frames;
    }

    @Override
    public final void run() {

        cursor.animating = true;

        while (cursor.animating) {

            Iterator ite = frames.iterator();
            while (ite.hasNext()) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
                Bitmap frame = (Bitmap) ite.next();
                this.cursor.texture.setBitmap(frame);
                TextureManager.getInstance().replaceTexture(this.cursor.texture);
            }
        }


    }
}
