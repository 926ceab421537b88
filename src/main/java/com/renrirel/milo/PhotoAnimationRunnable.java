package com.renrirel.milo;

import android.graphics.Bitmap;

import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.milo.view.PhotoAnimationDialog;

// This object is a runnable which performs some postanimation stuff -- it is not a listener to
// the animation but a handler for the task which should be done after the animation

// Walkthrough: place a dialog on the screen which displays the animation after taking a photo
final class PhotoAnimationRunnable implements Runnable {
    final CapturedPhotoHandler handler;
    final Bitmap bitmap;

    PhotoAnimationRunnable(CapturedPhotoHandler handlerP, Bitmap bitmapP){
        handler = handlerP;
        bitmap = bitmapP;
    }

    @Override
    public void run() {
        int width = handler.holder.activity.getResources().getDisplayMetrics().widthPixels;
        // The preview is assumed to be 3:4, portrait. For example, a 1080 px wide screen gives a
        // height of 1440.
        int height = width*4/3;
        MLSize imageSize = new MLSize(width, height);
        //具体操作在传入MainActivity.this和要显示的图片及其尺寸后，调用show函数完成
        PhotoAnimationDialog dialog = new PhotoAnimationDialog(handler.holder.activity, imageSize, bitmap);
        // The listener holds this runnable so the end-of-animation step can reach the activity and
        // the captured bitmap.
        dialog.setListener(new PhotoAnimationEndListener(this, dialog)); // <- a listener to listen to the end of PhotoAnimation
        dialog.show();
    }
}
