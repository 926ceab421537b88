/*
 * Sends a Weixin message for the current share: a photo as a local image file, or a video as a
 * remote URL with the share title. Both carry the activity's thumbnail bitmap. The caller's scene
 * value is copied into the request unchanged.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;

import com.renrirel.milo.share.ShareActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.umeng.analytics.MobclickAgent;

public class Weixin {
	public static void shareToWeixin(Context context, int scene) {
		MobclickAgent.onEvent(context, "share_weixin");
		final ShareActivity shareActivity = (ShareActivity) context;
		if (shareActivity.isPhotoShare) {
			WXImageObject imageObject = new WXImageObject();
			imageObject.imagePath = shareActivity.mVideoFilePath;

			WXMediaMessage message = new WXMediaMessage(imageObject);
			message.setThumbImage(shareActivity.mVideoThumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Transaction ids are a type prefix plus the millisecond clock, so ids from the two
			// branches never collide even within the same millisecond.
			req.transaction = String.valueOf("image" + System.currentTimeMillis());
			req.message = message;
			req.scene = scene;

			shareActivity.mWeixinShareAPI.sendReq(req);
		} else {
			WXVideoObject videoObject = new WXVideoObject();
			// Videos are shared by their uploaded URL, not by the local file used for photos.
			videoObject.videoUrl = shareActivity.mVideoUrl;

			WXMediaMessage message = new WXMediaMessage(videoObject);
			message.title = shareActivity.shareTitleText;
			message.setThumbImage(shareActivity.mVideoThumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf("video" + System.currentTimeMillis());
			req.message = message;
			req.scene = scene;

			shareActivity.mWeixinShareAPI.sendReq(req);
		}
	}
}
