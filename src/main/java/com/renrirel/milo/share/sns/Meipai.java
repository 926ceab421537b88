/*
 * Sends the local video file at mVideoFilePath to Meipai as a message request. The request goes
 * through the activity's mMeipaiApi, which ShareActivity must have created before this runs.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;

import com.renvozo.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.renrirel.milo.share.ShareActivity;
import com.umeng.analytics.MobclickAgent;

public class Meipai {
	public static void shareToMeiPai(Context context) {
		MobclickAgent.onEvent(context, "share_meipai");
		final ShareActivity shareActivity = (ShareActivity) context;
		MeipaiMessage meipaiMessage = new MeipaiMessage();
		MeipaiVideoObject mediaObject = new MeipaiVideoObject();
		mediaObject.videoPath = shareActivity.mVideoFilePath;
		meipaiMessage.setMediaObject(mediaObject);
		// -- construct request
		MeipaiSendMessageRequest request = new MeipaiSendMessageRequest();
		request.setMessage(meipaiMessage);
		// The current millisecond time serves as the transaction id that tags this request.
		request.setTransaction(String.valueOf(System.currentTimeMillis()));
		request.setScene(0);
		// -- send request to meipai
		shareActivity.mMeipaiApi.sendRequest(shareActivity, request);
	}
}
