/*
 * Renders one merged frame in the background. It stores the frame index, loads the bitmap as the
 * renderer's texture, draws it to the encoder surface, drains the encoder and clears the busy
 * flag. Then, on the UI thread, it requests a preview render and notifies composeThread, which
 * wakes the encode loop's wait for the next frame.
 */
package com.renrirel.milokit.composition;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class TextureUpdateTask extends AsyncTask<Bitmap, Integer, Void> {
    final MLCompositionFragment fragment;
    Bitmap bitmap;

    public TextureUpdateTask(MLCompositionFragment fragment, Bitmap bitmap, int index) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.index = index;
    }

    int index;

    @Override
    protected final Void doInBackground(Bitmap[] params) {
        fragment.currentRecordIndex = this.index;

        fragment.renderer.changeTexture(bitmap);
        // Only frames within the last twelve records are blurred and watermarked; with 100
        // records, index > 87 selects indices 88 to 99.
        if (fragment.currentRecordIndex > fragment.records.size() - 13) {
            Bitmap textBitmap = MLCompositionFragment.blurAndWatermark(fragment, this.bitmap);
            MLCompositionFragment.drawToEncoderSurface(fragment, textBitmap);
        } else {
            MLCompositionFragment.drawToEncoderSurface(fragment, bitmap);
        }
        MLCompositionFragment.drainEncoder(fragment, false);
        // Clears the busy flag that FrameEncodeLoop sets, which lets the loop take the next frame.
        MLCompositionFragment.setComposeBusy(fragment, false);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        fragment.glSurfacePreview.requestRender();
        if (fragment.composeThread != null) {
            synchronized (fragment.composeThread) {
                fragment.composeThread.notify();

            }
        }
    }
}
