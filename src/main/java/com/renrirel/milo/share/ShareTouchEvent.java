/*
 * Drives the share screen's platform picker. It binds the activity's nine SnsPlatform entries to
 * fields and toggles a platform on each button click after a login, install or share-type check.
 * It also slides a share button bar in or out as selections change. addSnsToPriorityQueue later
 * turns the selections into priority numbers in the activity's snsShareQueue.
 * shareButtonTouchHandling must run first, because the other methods read the fields it fills and
 * throw NullPointerException while they are null.
 */
package com.renrirel.milo.share;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.renrirel.cn.R;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.share.sns.Facebook;
import com.renrirel.milo.share.sns.Instagram;
import com.renrirel.milo.share.sns.Kakao;
import com.renrirel.milo.share.sns.QQ;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class ShareTouchEvent implements View.OnClickListener {
    ShareActivity activity;

    public ShareTouchEvent(Context context) {

        // The cast throws ClassCastException unless the Context is a ShareActivity.
        activity = (ShareActivity) context;
    }

    //Sns platform
    public SnsPlatform milo_facebook;
    /**
     * This field and those around it each alias one entry of activity.snsPlatformList by position,
     * as assigned in shareButtonTouchHandling.
     */
    private SnsPlatform twitterPlatform;
    private SnsPlatform wechatPlatform;
    private SnsPlatform momentPlatform;
    private SnsPlatform qqPlatform;
    public SnsPlatform milo_meipai;
    private SnsPlatform weiboPlatform;
    private SnsPlatform kakaoPlatform;
    private SnsPlatform instagramPlatform;

    /**
     * Adds the priority of each selected platform to the activity's share queue, in the fixed
     * order below, then sends an analytics event when the queue holds more than one entry.
     * Example: with Facebook and Weibo selected it adds 1 and 7, the size becomes 2, and
     * share_multiple_share is logged. The queue is not cleared here, so the size test also counts
     * any entries already present.
     */
    public void addSnsToPriorityQueue() {
        if (milo_facebook.selected) {
            activity.snsShareQueue.add(milo_facebook.type.getPriority());
        }
        if (twitterPlatform.selected) {
            activity.snsShareQueue.add(twitterPlatform.type.getPriority());
        }
        if (wechatPlatform.selected) {
            activity.snsShareQueue.add(wechatPlatform.type.getPriority());
        }
        if (momentPlatform.selected) {
            activity.snsShareQueue.add(momentPlatform.type.getPriority());
        }
        if (qqPlatform.selected) {
            activity.snsShareQueue.add(qqPlatform.type.getPriority());
        }
        if (milo_meipai.selected) {
            activity.snsShareQueue.add(milo_meipai.type.getPriority());
        }
        if (weiboPlatform.selected) {
            activity.snsShareQueue.add(weiboPlatform.type.getPriority());
        }
        if (kakaoPlatform.selected) {
            activity.snsShareQueue.add(kakaoPlatform.type.getPriority());
        }
        if (instagramPlatform.selected) {
            activity.snsShareQueue.add(instagramPlatform.type.getPriority());
        }

        if (activity.snsShareQueue.size() > 1) {
            MobclickAgent.onEvent(activity, "share_multiple_share");
        }
    }

    /**
     * Shows the share button bar when at least one platform is selected and hides it when none is.
     * Each time, it moves the platform row by the share_bottom_button_h dimension so the bar does
     * not cover it.
     */
    public void checkShareButtonStatus()
    {
        if(milo_facebook.selected || twitterPlatform.selected || wechatPlatform.selected || momentPlatform.selected
                || kakaoPlatform.selected|| qqPlatform.selected || instagramPlatform.selected || milo_meipai.selected ||
                weiboPlatform.selected)
        {
            // The visibility test makes the shift happen only on a real change, so selecting a
            // second platform moves nothing. With a 48 px dimension and the row at y 600, showing
            // moves it to 552 and hiding moves it back to 600.
            if (activity.shareButtonLayout.getVisibility() == View.GONE) {
                activity.shareButtonLayout.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.share_bottom_sns_relativeLayout).setY(activity.findViewById(R.id.share_bottom_sns_relativeLayout).getY() - (int)activity.getResources().getDimension(R.dimen.share_bottom_button_h));
            }
        }
        else {
            if (activity.shareButtonLayout.getVisibility() == View.VISIBLE) {
                activity.shareButtonLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.share_bottom_sns_relativeLayout).setY(activity.findViewById(R.id.share_bottom_sns_relativeLayout).getY() + (int)activity.getResources().getDimension(R.dimen.share_bottom_button_h));
            }
        }
    }

    /**
     * Returns true only when Facebook, Meipai or Instagram is selected and none of the other six
     * platforms is. Example: Facebook plus Instagram gives true, Facebook plus Twitter gives
     * false, and no selection gives false.
     */
    protected boolean isSnsTypeOnlyShareVideo() {

        if ((milo_facebook.selected == true || milo_meipai.selected == true || instagramPlatform.selected == true)
                && (twitterPlatform.selected == false && weiboPlatform.selected == false && kakaoPlatform.selected == false
                && qqPlatform.selected == false && wechatPlatform.selected == false && momentPlatform.selected == false )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A click on a selected platform always unselects it. Selecting instead passes a per-platform
     * check and may end in a toast, a dialog or a login rather than a selection.
     */
    @Override
    public void onClick(View v){
        // The tag is the SnsPlatformType that the SnsPlatform constructor set. A view tagged
        // otherwise makes the cast throw, and a null tag throws NullPointerException at the
        // switch.
        switch ((SnsPlatformType) v.getTag()) {
            case SNS_FACEBOOK:
                if (milo_facebook.selected == true) {
                    milo_facebook.snsUnSelected();
                } else {
                    // The SDK is initialised on the first Facebook click, before the token check
                    // below reads it.
                    if (!FacebookSdk.isInitialized()) {
                        Facebook.initFaceBookSDK(activity);
                    }
                    // Without a current access token, this click starts a login and leaves the
                    // platform unselected.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        Facebook.login(activity);
                    } else {
                        milo_facebook.snsSelected();
                    }
                }
                break;
            case SNS_TWITTER:
                if (twitterPlatform.selected == true) {
                    twitterPlatform.snsUnSelected();
                } else {
                    twitterPlatform.snsSelected();
                }
                break;
            case SNS_WECHAT:
                if (wechatPlatform.selected == true) {
                    wechatPlatform.snsUnSelected();
                } else {
                    //Register weixin api
                    if (activity.mWeixinShareAPI == null) {
                        // WeChat and Moment share this one API object, which is created and
                        // registered by whichever of the two is clicked first and reused
                        // afterwards.
                        activity.mWeixinShareAPI = WXAPIFactory.createWXAPI(activity, SnsConstants.WEIXIN_APP_ID, true);
                        activity.mWeixinShareAPI.registerApp(SnsConstants.WEIXIN_APP_ID);
                    }

                    // Selection needs the WeChat app; without it, only a toast appears.
                    if (activity.mWeixinShareAPI.isWXAppInstalled()) {
                        wechatPlatform.snsSelected();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.share_wechat_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case SNS_MOMENT:
                if (momentPlatform.selected == true) {
                    momentPlatform.snsUnSelected();
                } else {
                    //Register weixin api
                    if (activity.mWeixinShareAPI == null) {
                        activity.mWeixinShareAPI = WXAPIFactory.createWXAPI(activity, SnsConstants.WEIXIN_APP_ID, true);
                        activity.mWeixinShareAPI.registerApp(SnsConstants.WEIXIN_APP_ID);
                    }

                    if (activity.mWeixinShareAPI.isWXAppInstalled()) {
                        momentPlatform.snsSelected();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.share_wechat_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case SNS_QQ:
                if (qqPlatform.selected == true) {
                    qqPlatform.snsUnSelected();
                } else {
                    if (QQ.isQQInstalled(activity)) {
                        qqPlatform.snsSelected();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.share_qq_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case SNS_MEIPAI:
                if (milo_meipai.selected == true) {
                    milo_meipai.snsUnSelected();
                } else {
                    // Photo shares refuse Meipai before any install check, which only video shares
                    // reach.
                    if (activity.isPhotoShare) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.share_toast_not_supported_meipai_photo_share), Toast.LENGTH_SHORT).show();
                    } else {
                        if (activity.mMeipaiApi.isMeipaiAppInstalled()) {
                            milo_meipai.snsSelected();
                        } else {
                            // The missing app is offered as a download. The platform stays
                            // unselected whatever the user answers.
                            WarningDialog mWarningDialog = new WarningDialog(activity);
                            mWarningDialog.setOnRequestResultListener(new MeipaiInstallListener(this));
                            mWarningDialog.show();
                            mWarningDialog.confirmButtonExist(true);

                            String noticeInfo = "";
                            String tips = activity.getString(R.string.share_meipai_install_text);
                            mWarningDialog.setContentText(noticeInfo, tips);
                            String okBtn = activity.getString(R.string.share_meipai_download_text);
                            String NoBtn = activity.getString(R.string.share_dialog_cancel_button);
                            mWarningDialog.setButtonText(okBtn, NoBtn);
                        }
                    }
                }
                break;
            case SNS_WEIBO:
                if (weiboPlatform.selected == true) {
                    weiboPlatform.snsUnSelected();
                } else {
                    //Register weibo api
                    if (activity.mWeiboShareAPI == null) {
                        // Created and registered on the first Weibo click only; later clicks reuse
                        // the stored object.
                        activity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, SnsConstants.WEIBO_APP_KEY);
                        activity.mWeiboShareAPI.registerApp();

                    }

                    if (activity.mWeiboShareAPI.isWeiboAppInstalled()) {
                        weiboPlatform.snsSelected();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.share_weibo_not_installed), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case SNS_KAKAO:
                if (kakaoPlatform.selected == true) {
                    kakaoPlatform.snsUnSelected();
                } else {
                    // Photo shares may use Kakao only when the default locale's language is "ko".
                    // An English locale gets the not-supported toast; a Korean one goes on to the
                    // install check.
                    if (activity.isPhotoShare && !Locale.getDefault().getLanguage().toString().equals("ko")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.share_toast_not_supported_kakao_photo_share), Toast.LENGTH_SHORT).show();
                    } else {
                        if (Kakao.isInstalled(activity)) {
                            kakaoPlatform.snsSelected();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.share_kakao_not_installed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case SNS_INSTAGRAM:
                if (instagramPlatform.selected == true) {
                    instagramPlatform.snsUnSelected();
                } else {
                    if (Instagram.isInstagramInstalled(activity)) {
                        instagramPlatform.snsSelected();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.share_instagram_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

        // Runs after every branch, even those that changed nothing, so the bar always matches the
        // current flags.
        checkShareButtonStatus();
    }

    /**
     * set onClick event for sns buttons
     */
    public void shareButtonTouchHandling() {

        // onClick event for sns platform buttons
        for (int i = 0; i < activity.snsPlatformList.size(); i++) {
            // Every button gets this same handler; onClick tells the buttons apart by tag.
            activity.snsPlatformList.get(i).button.setOnClickListener(this);
        }

        // onClick event for confirm button
        activity.shareButtonLayout.setOnClickListener(new ShareButtonClickListener(this));

        // Assumes the list holds at least nine entries in SnsPlatformType order. A shorter list
        // makes get throw IndexOutOfBoundsException, and another order makes each field stand for
        // the wrong platform.
        milo_facebook = activity.snsPlatformList.get(0);
        twitterPlatform = activity.snsPlatformList.get(1);
        wechatPlatform = activity.snsPlatformList.get(2);
        momentPlatform = activity.snsPlatformList.get(3);
        qqPlatform = activity.snsPlatformList.get(4);
        milo_meipai = activity.snsPlatformList.get(5);
        weiboPlatform = activity.snsPlatformList.get(6);
        kakaoPlatform = activity.snsPlatformList.get(7);
        instagramPlatform = activity.snsPlatformList.get(8);
    }
}
