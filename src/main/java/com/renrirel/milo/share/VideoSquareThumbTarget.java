/*
 * Glide target that shows the loaded video frame, stores a filtered 240 by 240 copy in the
 * activity's mVideoThumb, then dismisses its progress dialog.
 */
package com.renrirel.milo.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class VideoSquareThumbTarget extends BitmapImageViewTarget {
    final ShareActivity activity;

    VideoSquareThumbTarget(ShareActivity paramShareActivity, ImageView paramImageView) {
        super(paramImageView);
        this.activity = paramShareActivity;
    }

    @Override
    protected final void setResource(Bitmap paramBitmap) {
        super.setResource(paramBitmap);
        // The aspect ratio is not kept: a 480 by 640 frame is squeezed into a square.
        this.activity.mVideoThumb = Bitmap.createScaledBitmap(paramBitmap, 240, 240, true);
        this.activity.progressDialog.dismiss();
    }
}
