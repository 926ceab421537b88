/*
 * Glide bitmap target for the campaign banner image. It keeps a reference to the
 * CampaignListCallback that created it, and setResource only passes the bitmap on to the image
 * view.
 */
package com.renrirel.milo.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class CampaignBannerTarget extends BitmapImageViewTarget {
    final CampaignListCallback campaignTarget;

    CampaignBannerTarget(CampaignListCallback paramCampaignListCallback, ImageView paramImageView) {
        super(paramImageView);
        this.campaignTarget = paramCampaignListCallback;
    }

    @Override
    protected final void setResource(Bitmap paramBitmap) {
        super.setResource(paramBitmap);
    }
}
