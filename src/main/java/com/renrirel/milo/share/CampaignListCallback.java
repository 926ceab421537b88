/*
 * Campaign response callback. On success it marks the share activity as having a Meipai campaign,
 * then has Glide load the banner URL as a fit-centred bitmap into the campaign dialog's image view
 * through CampaignBannerTarget.
 */
package com.renrirel.milo.share;

import com.bumptech.glide.Glide;
import com.renrirel.milo.network.callback.CampaignListResponseCallback;
import com.renrirel.milo.network.tasks.campaign.CampaignModel;

final class CampaignListCallback extends CampaignListResponseCallback {
    final ShareActivity activity;

    CampaignListCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(CampaignModel paramCampaignModel) {
        activity.hasMeipaiCampaign = true;
        Glide.with(activity).load(paramCampaignModel.getBannerImageURL()).asBitmap().fitCenter().into(new CampaignBannerTarget(this, activity.campaignDialog.campaignImg));
    }
}
