/*
 * Builds one ACTION_SEND intent from the fields of the ShareActivity it is called from and opens
 * it through a chooser limited to the Twitter package.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrirel.milo.share.ShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Twitter {
	/**
	 * Hands the share to the Twitter app, as Instagram does: a photo goes as the file itself, a
	 * video as the title and the link of the uploaded video.
	 */
	public static void shareToTwitter(Context context) {
		MobclickAgent.onEvent(context, "share_twitter");
		// The context must be a ShareActivity, or this cast throws.
		final ShareActivity shareActivity = (ShareActivity) context;
		Intent share = new Intent(Intent.ACTION_SEND);
		if (shareActivity.isPhotoShare) {
			share.setType("image/*");
			// For a photo, mVideoFilePath names the image file, which is attached as a file URI.
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareActivity.mVideoFilePath)));
		} else {
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, shareActivity.shareTitleText + " " + shareActivity.mVideoUrl);
		}

		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.setPackage("com.twitter.android");
		shareActivity.startActivity(Intent.createChooser(share, "Share to"));
	}
}
