/*
 * Glide load target for the content grid: when a bitmap arrives it is shown in the image view at
 * the index given at construction, so out-of-order completions still land in the right slot.
 */
package com.renrirel.milo.contentview.comboviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

final class OnlyContentsBitmapTarget extends SimpleTarget {

    final OnlyContentsView comboView;
    final ArrayList        imageViews;
    final int              index;

    OnlyContentsBitmapTarget(OnlyContentsView comboView, ArrayList imageViews, int index) {
        this.comboView = comboView;
        this.imageViews = imageViews;
        this.index = index;
    }

    @Override
    public final void onResourceReady(Object object, GlideAnimation animation) {
        Bitmap bitmap = (Bitmap) object;
        // With 480 dpi set, a 300-pixel-wide bitmap is laid out as 100 dp on any screen.
        bitmap.setDensity(480);
        ImageView imageView = (ImageView) imageViews.get(index);
        imageView.setImageBitmap(bitmap);

    }
}
