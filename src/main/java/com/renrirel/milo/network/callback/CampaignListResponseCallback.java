/*
 * Abstract callback that receives the parsed CampaignModel when a campaign request succeeds.
 */
package com.renrirel.milo.network.callback;

import com.renrirel.milo.network.tasks.campaign.CampaignModel;

public abstract class CampaignListResponseCallback {
    public abstract void onSuccess(CampaignModel campaignModel);
}
