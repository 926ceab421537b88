/*
 * Receives a bitmap from a Glide request and shows it in the image view at a fixed position of a
 * list shared by all targets of one view, so each request fills only its own slot.
 */
package com.renrirel.milo.contentview.comboviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

final class OnlyComboBitmapTarget extends SimpleTarget {

    final OnlyComboView comboView;
    final ArrayList     imageViews;
    final int           index;

    OnlyComboBitmapTarget(OnlyComboView comboView, ArrayList imageViews, int index) {
        this.comboView = comboView;
        this.imageViews = imageViews;
        this.index = index;
    }

    @Override
    public final void onResourceReady(Object object, GlideAnimation animation) {
        Bitmap bitmap = (Bitmap) object;
        // Marking the bitmap as 480 dpi makes a 300-pixel-wide image measure 100 dp whatever the
        // screen density.
        bitmap.setDensity(480);
        ImageView imageView = (ImageView) imageViews.get(index);
        imageView.setImageBitmap(bitmap);

    }
}
