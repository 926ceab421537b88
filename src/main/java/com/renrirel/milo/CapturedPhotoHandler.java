package com.renrirel.milo;

import android.graphics.Bitmap;

import com.renrirel.milokit.record.MLCameraFragment;
import com.umeng.analytics.MobclickAgent;

// Walkthrough -- this "implements" listener because it handles the tasks which have to be done after the photo taking
final class CapturedPhotoHandler implements MLCameraFragment.MLCameraCaptureCallback{
    final ActivityHolder holder;

    CapturedPhotoHandler(ActivityHolder holderP){
        holder = holderP;
    }

    @Override
    public void capturedImage(Bitmap bitmap) {
        MobclickAgent.onEvent(holder.activity, "24_take_photo");

        holder.activity.saveBitmapToFile(bitmap);

        final Bitmap bitmapC = bitmap;
        // The same bitmap is saved to file first and then shown in the animation dialog; the
        // dialog runs on the UI thread because the capture callback may arrive on another thread.
        holder.activity.runOnUiThread(new PhotoAnimationRunnable(this, bitmapC));
    }
}
