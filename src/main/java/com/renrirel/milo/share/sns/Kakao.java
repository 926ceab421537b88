/*
 * Sends a KakaoTalk link message for the uploaded video. The message holds the share title as
 * text, a server thumbnail image, and a web link to the video page labelled with the app name.
 * isInstalled checks for the app by asking the package manager for its launch intent.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;
import android.util.Log;

import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.renrirel.cn.R;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.share.ShareActivity;
import com.umeng.analytics.MobclickAgent;

public class Kakao {

	public static boolean isInstalled(Context context) {
		if (context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void shareToKakao(Context context) {
		try {
			MobclickAgent.onEvent(context, "share_kakao");
			final ShareActivity shareActivity = (ShareActivity) context;
			final KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
			final KakaoTalkLinkMessageBuilder kakaoMsgBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();

			// Thumbnail URL: player URL without its prefix and 4-char extension, plus ".png"
			String thumbnailUrl = ServerProtocol.SHARE_VIDEO_THUMB_URL;
			String playerUrlPrefix = ServerProtocol.SHARE_PLAYER_URL;
			// Example: mVideoUrl = SHARE_PLAYER_URL + "abc.mp4" gives s = "abc.mp4", s1 = "abc",
			// and a thumbnail of SHARE_VIDEO_THUMB_URL + "abc.png". A URL shorter than the prefix
			// throws StringIndexOutOfBoundsException, which the catch below does not handle.
			String s = shareActivity.mVideoUrl.substring((playerUrlPrefix.length()));
			String s1 = s.substring(0, s.length() - 4);
			thumbnailUrl += (s1 + ".png");

			kakaoMsgBuilder.addText(shareActivity.shareTitleText)
					.addImage(thumbnailUrl, 300, 400)
					.addWebLink(context.getString(R.string.app_name), shareActivity.mVideoUrl);

			kakaoLink.sendMessage(kakaoMsgBuilder, shareActivity);
			Log.d("Kakao.class", "thumbnail url: " + thumbnailUrl + " message:" + shareActivity.shareTitleText
			+ "video url: " + shareActivity.mVideoUrl);
		} catch (KakaoParameterException e) {
			// Only builder parameter errors are caught; they are printed and the share is dropped.
			e.printStackTrace();
		}
	}
}
