/*
 * Shares the current ShareActivity photo or video to Facebook and handles Facebook login.
 * initFaceBookSDK must run first: it initializes the SDK and creates the static callbackManager.
 * Login and both share paths register their callbacks on it, and onActivityResult feeds returned
 * activity results into it. shareContent picks the photo or video path from the activity's
 * isPhotoShare flag. Each path uses the native ShareDialog when the Facebook app is installed and
 * otherwise posts directly through ShareApi.
 */
package com.renrirel.milo.share.sns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.renrirel.milo.share.ShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

public class Facebook {
	/**
	 * Shared by login and the dialog shares; it stays null until initFaceBookSDK runs.
	 */
	public static CallbackManager callbackManager;

	private static boolean isFacebookInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed;
		try {
			// Throws NameNotFoundException when no package with this name is installed, which the
			// catch turns into false.
			pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public static void initFaceBookSDK(Context context) {
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
	}

	public static void login(Context context) {
		final ShareActivity shareActivity = (ShareActivity) context;
		// The login result comes back as an activity result, so FacebookLoginCallback only fires
		// once the activity forwards it to onActivityResult below.
		LoginManager.getInstance().logInWithPublishPermissions(shareActivity, Arrays.asList("publish_actions"));
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(shareActivity));
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The null guard means results that arrive before initFaceBookSDK are dropped instead of
		// throwing.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void shareContent(Context context) {
		final ShareActivity shareActivity = (ShareActivity) context;
		if (shareActivity.isPhotoShare) {
			sharePhoto(context);
		} else {
			shareVideo(context);
		}
	}

	public static void sharePhoto(Context context) {
		final ShareActivity shareActivity = (ShareActivity) context;
		// The photo posted is the activity's thumbnail bitmap, not a file.
		SharePhoto photo = new SharePhoto.Builder().setBitmap(shareActivity.mVideoThumb).setCaption("from MiLo").build();

		SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();

		// With the app installed, the dialog result is only logged. Without it, ShareApi's
		// callback continues the share flow through shareToSnsPlatforms.
		if (isFacebookInstalled(context)) {
			ShareDialog shareDialog = new ShareDialog(shareActivity);
			shareDialog.show(photoContent);
			shareDialog.registerCallback(callbackManager, new FacebookPhotoLogCallback());
		} else {
			ShareApi.share(photoContent, new FacebookPhotoShareCallback(shareActivity));
		}
	}

	public static void shareVideo(Context context) {
		// Only the video path records this analytics event; sharePhoto records none.
		MobclickAgent.onEvent(context, "share_facebook");
		final ShareActivity shareActivity = (ShareActivity) context;
		ShareVideo video = new ShareVideo.Builder().setLocalUrl(Uri.fromFile(new File((shareActivity.mVideoFilePath)))).build();

		ShareVideoContent content = new ShareVideoContent.Builder().setContentDescription("from MiLo")
				.setVideo(video).build();
		if (isFacebookInstalled(context)) {
			ShareDialog shareDialog = new ShareDialog(shareActivity);
			shareDialog.show(content);
			shareDialog.registerCallback(callbackManager, new FacebookVideoLogCallback());
		} else {
			ShareApi.share(content, new FacebookVideoShareCallback(shareActivity));
		}

	}
}
