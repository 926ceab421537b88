/*
 * Glide bitmap target that hides the owner fragment's store progress bar once loading ends,
 * whether it succeeds or fails. Each override calls super first, so the bitmap or error drawable
 * is still applied. INVISIBLE keeps the bar's layout space, so the layout does not shift.
 */
package com.renrirel.milo.view.detailfragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class StoreImageTarget extends BitmapImageViewTarget {
    final DetailFragment.ComboGridViewAdapterForStore adapter;

    StoreImageTarget(DetailFragment.ComboGridViewAdapterForStore adapter, ImageView view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        adapter.owner.storeProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void setResource(Bitmap resource)
    {
        super.setResource(resource);
        adapter.owner.storeProgressBar.setVisibility(View.INVISIBLE);
    }
}
