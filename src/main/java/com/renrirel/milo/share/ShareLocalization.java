/*
 * Builds the list of nine share platforms and binds each one to a button and label slot on the
 * share screen, with the slot layout chosen by the device's default language. Korean puts Kakao
 * and Instagram in the first two slots, Chinese puts WeChat, Moments, QQ, Meipai and Weibo first,
 * and every other language keeps slot order equal to list order. The list handed to the activity
 * always holds the platforms in the same order, Facebook through Instagram, so only the on-screen
 * slot changes between languages. snsButtons and snsLabels on the activity must already hold at
 * least nine ImageButton and TextView entries before localizeShareByLang is called.
 */
package com.renrirel.milo.share;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrirel.cn.R;

import java.util.ArrayList;
import java.util.Locale;

public class ShareLocalization {
	private ShareActivity activity;

	/**
	 * The display labels are fixed strings used unchanged for every language; only the slot each
	 * one lands in varies.
	 */
	private String facebookLabel = "Facebook";
	private String twitterLabel = "Twitter";
	private String wechatLabel = "微信";
	private String momentsLabel = "朋友圈";
	private String qqLabel = "QQ";
	private String meipaiLabel = "美拍";
	private String weiboLabel = "微博";
	private String kakaoLabel = "Kakao";
	private String instagramLabel =  "Instagram";

	/**
	 * Raw lists taken from the activity, so each element is cast at use and a wrong element type
	 * fails with ClassCastException.
	 */
	private ArrayList imageButtons;
	private ArrayList textViews;	

	public ShareLocalization(Context context) {
		this.activity = (ShareActivity)context;
	}
	
	public void localizeShareByLang() {
		
		// These are re-read from the activity on each call, so the views must be populated before
		// this runs; fewer than nine entries throws IndexOutOfBoundsException.
		imageButtons = this.activity.snsButtons;
		textViews = this.activity.snsLabels;
		
		/*
		 * SNS_FACEBOOK, SNS_TWITTER, SNS_WECHAT, SNS_MOMENT,
		 * SNS_QQ, SNS_MEIPAI, SNS_WEIBO, SNS_KAKAO, SNS_INSTAGRAM
		 */
		if( Locale.getDefault().getLanguage().equals("ko") ) {
			
			// Korean layout: Kakao in slot 0, Instagram in 1, Facebook in 2, Twitter in 3, WeChat
			// in 4, Moments in 5, QQ in 6, Meipai in 7 and Weibo in 8.
			SnsPlatform snsFacebook = new SnsPlatform(SnsPlatformType.SNS_FACEBOOK, 
					(ImageButton)imageButtons.get(2), 
					(TextView)textViews.get(2), 
					this.facebookLabel, 
					R.drawable.share_btn_facebook01, R.drawable.share_btn_facebook02);
			SnsPlatform snsTwitter = new SnsPlatform(SnsPlatformType.SNS_TWITTER, 
					(ImageButton)imageButtons.get(3), 
					(TextView)textViews.get(3), 
					this.twitterLabel, 
					R.drawable.share_btn_twitter01, R.drawable.share_btn_twitter02);
			SnsPlatform snsWeChat = new SnsPlatform(SnsPlatformType.SNS_WECHAT, 
					(ImageButton)imageButtons.get(4), 
					(TextView)textViews.get(4), 
					this.wechatLabel, 
					R.drawable.share_btn_weixin01, R.drawable.share_btn_weixin02);
			SnsPlatform snsMoment = new SnsPlatform(SnsPlatformType.SNS_MOMENT, 
					(ImageButton)imageButtons.get(5), 
					(TextView)textViews.get(5), 
					this.momentsLabel, 
					R.drawable.share_btn_moments01, R.drawable.share_btn_moments02);
			SnsPlatform snsQq = new SnsPlatform(SnsPlatformType.SNS_QQ, 
					(ImageButton)imageButtons.get(6), 
					(TextView)textViews.get(6), 
					this.qqLabel, 
					R.drawable.share_btn_qq01, R.drawable.share_btn_qq02);
			SnsPlatform snssnsMeiPai = new SnsPlatform(SnsPlatformType.SNS_MEIPAI, 
					(ImageButton)imageButtons.get(7), 
					(TextView)textViews.get(7), 
					this.meipaiLabel, 
					R.drawable.share_btn_meipai01, R.drawable.share_btn_meipai02);
			SnsPlatform snsWeibo = new SnsPlatform(SnsPlatformType.SNS_WEIBO, 
					(ImageButton)imageButtons.get(8), 
					(TextView)textViews.get(8), 
					this.weiboLabel, 
					R.drawable.share_btn_weibo01, R.drawable.share_btn_weibo02);
			// Kakao and Instagram are built last here, although they take the two leading slots.
			SnsPlatform snsKakao = new SnsPlatform(SnsPlatformType.SNS_KAKAO, 
					(ImageButton)imageButtons.get(0), 
					(TextView)textViews.get(0), 
					this.kakaoLabel, 
					R.drawable.share_btn_kakao01, R.drawable.share_btn_kakao02);
			SnsPlatform snsInstagram = new SnsPlatform(SnsPlatformType.SNS_INSTAGRAM, 
					(ImageButton)imageButtons.get(1), 
					(TextView)textViews.get(1), 
					this.instagramLabel, 
					R.drawable.share_btn_insta01, R.drawable.share_btn_insta02);

			// List order is kept identical across branches, so code that reads this list by
			// position gets the same platform whatever the slot.
			ArrayList<SnsPlatform> snsPlatformList = new ArrayList<SnsPlatform>();
			snsPlatformList.add(snsFacebook);
			snsPlatformList.add(snsTwitter);
			snsPlatformList.add(snsWeChat);
			snsPlatformList.add(snsMoment);
			snsPlatformList.add(snsQq);
			snsPlatformList.add(snssnsMeiPai);
			snsPlatformList.add(snsWeibo);
			snsPlatformList.add(snsKakao);
			snsPlatformList.add(snsInstagram);

			// Replaces any earlier list on the activity, so calling this again rebinds every
			// button.
			this.activity.snsPlatformList = snsPlatformList;
			
			
			
		} else if( Locale.getDefault().getLanguage().equals("zh") ) {
			// Chinese layout: WeChat in slot 0, Moments in 1, QQ in 2, Meipai in 3, Weibo in 4,
			// Kakao in 5, Instagram in 6, Facebook in 7 and Twitter in 8.
			SnsPlatform snsFacebook = new SnsPlatform(SnsPlatformType.SNS_FACEBOOK, 
					(ImageButton)imageButtons.get(7), 
					(TextView)textViews.get(7), 
					this.facebookLabel, 
					R.drawable.share_btn_facebook01, R.drawable.share_btn_facebook02);
			SnsPlatform snsTwitter = new SnsPlatform(SnsPlatformType.SNS_TWITTER, 
					(ImageButton)imageButtons.get(8), 
					(TextView)textViews.get(8), 
					this.twitterLabel, 
					R.drawable.share_btn_twitter01, R.drawable.share_btn_twitter02);

			SnsPlatform snsWeChat = new SnsPlatform(SnsPlatformType.SNS_WECHAT, 
					(ImageButton)imageButtons.get(0), 
					(TextView)textViews.get(0), 
					this.wechatLabel, 
					R.drawable.share_btn_weixin01, R.drawable.share_btn_weixin02);
			SnsPlatform snsMoment = new SnsPlatform(SnsPlatformType.SNS_MOMENT, 
					(ImageButton)imageButtons.get(1), 
					(TextView)textViews.get(1), 
					this.momentsLabel, 
					R.drawable.share_btn_moments01, R.drawable.share_btn_moments02);
			SnsPlatform snsQq = new SnsPlatform(SnsPlatformType.SNS_QQ, 
					(ImageButton)imageButtons.get(2), 
					(TextView)textViews.get(2), 
					this.qqLabel, 
					R.drawable.share_btn_qq01, R.drawable.share_btn_qq02);
			SnsPlatform snssnsMeiPai = new SnsPlatform(SnsPlatformType.SNS_MEIPAI, 
					(ImageButton)imageButtons.get(3), 
					(TextView)textViews.get(3), 
					this.meipaiLabel, 
					R.drawable.share_btn_meipai01, R.drawable.share_btn_meipai02);
			SnsPlatform snsWeibo = new SnsPlatform(SnsPlatformType.SNS_WEIBO, 
					(ImageButton)imageButtons.get(4), 
					(TextView)textViews.get(4), 
					this.weiboLabel, 
					R.drawable.share_btn_weibo01, R.drawable.share_btn_weibo02);
			SnsPlatform snsKakao = new SnsPlatform(SnsPlatformType.SNS_KAKAO, 
					(ImageButton)imageButtons.get(5), 
					(TextView)textViews.get(5), 
					this.kakaoLabel, 
					R.drawable.share_btn_kakao01, R.drawable.share_btn_kakao02);
			SnsPlatform snsInstagram = new SnsPlatform(SnsPlatformType.SNS_INSTAGRAM, 
					(ImageButton)imageButtons.get(6), 
					(TextView)textViews.get(6), 
					this.instagramLabel, 
					R.drawable.share_btn_insta01, R.drawable.share_btn_insta02);

			// Same fixed list order as the other branches, even though the slots differ.
			ArrayList<SnsPlatform> snsPlatformList = new ArrayList<SnsPlatform>();
			snsPlatformList.add(snsFacebook);
			snsPlatformList.add(snsTwitter);
			snsPlatformList.add(snsWeChat);
			snsPlatformList.add(snsMoment);
			snsPlatformList.add(snsQq);
			snsPlatformList.add(snssnsMeiPai);
			snsPlatformList.add(snsWeibo);
			snsPlatformList.add(snsKakao);
			snsPlatformList.add(snsInstagram);

			this.activity.snsPlatformList = snsPlatformList;
		} else {
			// Default layout: each platform's slot index equals its position in the list, from
			// Facebook at 0 to Instagram at 8.
			SnsPlatform snsFacebook = new SnsPlatform(SnsPlatformType.SNS_FACEBOOK, 
					(ImageButton)imageButtons.get(0), 
					(TextView)textViews.get(0), 
					this.facebookLabel, 
					R.drawable.share_btn_facebook01, R.drawable.share_btn_facebook02);
			SnsPlatform snsTwitter = new SnsPlatform(SnsPlatformType.SNS_TWITTER, 
					(ImageButton)imageButtons.get(1), 
					(TextView)textViews.get(1), 
					this.twitterLabel, 
					R.drawable.share_btn_twitter01, R.drawable.share_btn_twitter02);
			SnsPlatform snsWeChat = new SnsPlatform(SnsPlatformType.SNS_WECHAT, 
					(ImageButton)imageButtons.get(2), 
					(TextView)textViews.get(2), 
					this.wechatLabel, 
					R.drawable.share_btn_weixin01, R.drawable.share_btn_weixin02);
			SnsPlatform snsMoment = new SnsPlatform(SnsPlatformType.SNS_MOMENT, 
					(ImageButton)imageButtons.get(3), 
					(TextView)textViews.get(3), 
					this.momentsLabel, 
					R.drawable.share_btn_moments01, R.drawable.share_btn_moments02);
			SnsPlatform snsQq = new SnsPlatform(SnsPlatformType.SNS_QQ, 
					(ImageButton)imageButtons.get(4), 
					(TextView)textViews.get(4), 
					this.qqLabel, 
					R.drawable.share_btn_qq01, R.drawable.share_btn_qq02);
			SnsPlatform snssnsMeiPai = new SnsPlatform(SnsPlatformType.SNS_MEIPAI, 
					(ImageButton)imageButtons.get(5), 
					(TextView)textViews.get(5), 
					this.meipaiLabel, 
					R.drawable.share_btn_meipai01, R.drawable.share_btn_meipai02);
			SnsPlatform snsWeibo = new SnsPlatform(SnsPlatformType.SNS_WEIBO, 
					(ImageButton)imageButtons.get(6), 
					(TextView)textViews.get(6), 
					this.weiboLabel, 
					R.drawable.share_btn_weibo01, R.drawable.share_btn_weibo02);
			SnsPlatform snsKakao = new SnsPlatform(SnsPlatformType.SNS_KAKAO, 
					(ImageButton)imageButtons.get(7), 
					(TextView)textViews.get(7), 
					this.kakaoLabel, 
					R.drawable.share_btn_kakao01, R.drawable.share_btn_kakao02);
			SnsPlatform snsInstagram = new SnsPlatform(SnsPlatformType.SNS_INSTAGRAM, 
					(ImageButton)imageButtons.get(8), 
					(TextView)textViews.get(8), 
					this.instagramLabel, 
					R.drawable.share_btn_insta01, R.drawable.share_btn_insta02);

			// Built the same way as the other branches, so all three give the activity a list of
			// exactly nine platforms.
			ArrayList<SnsPlatform> snsPlatformList = new ArrayList<SnsPlatform>();
			snsPlatformList.add(snsFacebook);
			snsPlatformList.add(snsTwitter);
			snsPlatformList.add(snsWeChat);
			snsPlatformList.add(snsMoment);
			snsPlatformList.add(snsQq);
			snsPlatformList.add(snssnsMeiPai);
			snsPlatformList.add(snsWeibo);
			snsPlatformList.add(snsKakao);
			snsPlatformList.add(snsInstagram);

			this.activity.snsPlatformList = snsPlatformList;
		}
	}
}
