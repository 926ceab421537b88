/*
 * Shares to QQ through the Tencent SDK: a photo as a local image, and a video as a link card whose
 * image is derived from the video URL. Both branches report back to the single static
 * qqShareListener, which only logs. A new Tencent instance is created on every share.
 */
package com.renrirel.milo.share.sns;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renrirel.cn.R;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.share.ShareActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

public class QQ {
	public static IUiListener qqShareListener = new QQShareListener();

	public static final boolean isQQInstalled(Context context) {
		boolean installed;

		try {
			// Same check as Instagram.isInstagramInstalled: a missing package throws
			// NameNotFoundException and yields false.
			context.getPackageManager().getApplicationInfo("com.tencent.mobileqq",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public static void shareToQQ(Activity activity) {
		MobclickAgent.onEvent(activity, "share_qq");
		final ShareActivity shareActivity = (ShareActivity) activity;
		Tencent mTencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

		Bundle params = new Bundle();
		if (shareActivity.isPhotoShare) {
			params.putInt("req_type", 5);
			// For photos, mVideoFilePath holds the image path.
			params.putString("imageLocalUrl", shareActivity.mVideoFilePath);
			params.putString("appName", activity.getString(R.string.app_name));
			mTencentQQ.shareToQQ(activity, params, qqShareListener);
		} else {
			// Thumbnail URL: player URL without its prefix and 4-char extension, plus ".png"
			String mVideoTempUrl = ServerProtocol.SHARE_VIDEO_THUMB_URL;
			String playerUrlPrefix = ServerProtocol.SHARE_PLAYER_URL;
			// Same derivation as Kakao: a URL of SHARE_PLAYER_URL + "abc.mp4" gives
			// SHARE_VIDEO_THUMB_URL + "abc.png"; a URL shorter than the prefix throws here.
			String s = shareActivity.mVideoUrl.substring((playerUrlPrefix.length()));
			String s1 = s.substring(0, s.length() - 4);
			mVideoTempUrl += (s1 + ".png");

			params.putInt("req_type", 1);
			params.putString("title", shareActivity.shareTitleText);
			// The summary is sent empty; the title carries the message text.
			params.putString("summary", "");
			params.putString("targetUrl", shareActivity.mVideoUrl);    //要分享的地址
			params.putString("imageUrl", mVideoTempUrl);
			params.putString("appName", activity.getString(R.string.app_name));
			mTencentQQ.shareToQQ(activity, params, qqShareListener);
		}
	}
}
