/*
 * Builds a Weibo multi-message of text plus the activity's thumbnail bitmap and sends it through
 * the activity's mWeiboShareAPI, tagged with a millisecond-time transaction id.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;

import com.renrirel.cn.R;
import com.renrirel.milo.share.ShareActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.umeng.analytics.MobclickAgent;

public class Weibo {
	public static void shareToWeibo(Context context) {
		MobclickAgent.onEvent(context, "share_weibo");
		final ShareActivity shareActivity = (ShareActivity) context;
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		if (shareActivity.isPhotoShare) {
			textObject.text = shareActivity.getString(R.string.share_title_text);
		} else {
			// Videos add a link: title T and URL U give the text "T >> U", while photos send the
			// title alone.
			textObject.text = shareActivity.getString(R.string.share_title_text) + " >> " + shareActivity.mVideoUrl;
		}
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		imageObject.setThumbImage(shareActivity.mVideoThumb);

		// The same bitmap serves as both thumbnail and posted image.
		imageObject.setImageObject(shareActivity.mVideoThumb);
		weiboMessage.imageObject = imageObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// mWeiboShareAPI comes from ShareActivity and must be set before this runs.
		shareActivity.mWeiboShareAPI.sendRequest(request);
	}
}
