/*
 * Hands the shared photo or video file to the Instagram app through an ACTION_SEND intent.
 * isInstagramInstalled reports whether the Instagram package is present on the device.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renrirel.milo.share.ShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Instagram {
	public static final boolean isInstagramInstalled(Context context) {
		boolean installed;

		try {
			// GET_UNINSTALLED_PACKAGES also matches a package that was removed with its data kept,
			// so that case counts as installed.
			context.getPackageManager().getApplicationInfo("com.instagram.android",
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public static void shareToInstagram(Context context) {
		MobclickAgent.onEvent(context, "share_instagram");
		final ShareActivity shareActivity = (ShareActivity) context;
		String path = shareActivity.mVideoFilePath;
		Intent share = new Intent(Intent.ACTION_SEND);
		// mVideoFilePath is sent in both cases; only the MIME type follows isPhotoShare.
		if (shareActivity.isPhotoShare) {
			share.setType("image/*");
		} else {
			share.setType("video/*");
		}

		// Start the share in a new task
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// Restrict the share to the Instagram app
		share.setPackage("com.instagram.android");
		// Because the package is fixed, the chooser offers only Instagram's share targets.
		shareActivity.startActivity(Intent.createChooser(share, "Share to"));
	}
}
