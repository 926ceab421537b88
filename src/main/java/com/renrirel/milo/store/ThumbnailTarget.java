/*
 * Draws a loaded thumbnail bitmap into a row's image view as a Glide target. A failed load goes
 * straight to the failure handling of BitmapImageViewTarget, with nothing added here.
 */
package com.renrirel.milo.store;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class ThumbnailTarget extends BitmapImageViewTarget {
    final StoreAdapter adapter;

    ThumbnailTarget(StoreAdapter adapter, ImageView view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
}
