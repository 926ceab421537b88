/*
 * Share screen for a composed video or photo, opened either with the "from" extra set to "mywork"
 * or in post mode. In "mywork" mode it loads the given file as a thumbnail. In post mode it builds
 * a composition view and, for a Chinese locale, requests a campaign list. startShare fills a
 * priority queue of platform indices through ShareTouchEvent, and shareToSnsPlatforms polls one
 * index at a time, posting a delayed runnable for that platform. The chain continues through
 * onResume while isSharing is set. A pause longer than 60 seconds drops the rest of the queue, and
 * an empty queue schedules the return to the main screen.
 */
package com.renrirel.milo.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.dialog.CampaignDialog;
import com.renrirel.milo.dialog.ProgressDialog;
import com.renrirel.milo.network.tasks.campaign.CampaignTask;
import com.renrirel.milo.share.sns.Facebook;
import com.renrirel.milo.share.sns.QQ;
import com.renrirel.milokit.composition.MLCompositionFragment;
import com.renrirel.milokit.utils.MLFilePath;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.PriorityQueue;

/**
 * 分享页面的MainActivity
 * 
 */
public class ShareActivity  extends MLActivity 
implements View.OnClickListener
{
	private Button backButton;
	private Button mainButton;
	RelativeLayout shareButtonLayout;
	LinearLayout saveAlbumButton;

	ImageButton snsButton1, snsButton2, snsButton3;
	ImageButton snsButton4, snsButton5, snsButton6;
	ImageButton snsButton7, snsButton8, snsButton9;
	TextView snsLabel1, snsLabel2, snsLabel3;
	TextView snsLabel4, snsLabel5, snsLabel6;
	TextView snsLabel7, snsLabel8, snsLabel9;
	RelativeLayout bottomSnsLayout;
	/**
	 * Raw lists holding the nine buttons and labels in layout order 01 to 09, filled in onCreate.
	 */
	ArrayList snsButtons;
	ArrayList snsLabels;

	private ImageView saveAlbumIcon;
	private TextView saveAlbumText;

	private FrameLayout addContainer;
	protected FrameLayout compositionViewContainer;
	protected MLCompositionFragment compositionFragment;

	protected ImageView imageThumbHolder;
	public String mVideoFileName;
	public String mVideoFilePath;
	public String mVideoUrl;
	public Bitmap mVideoThumb;
	public String shareTitleText;

	ShareNetwork shareNetwork;
	ProgressDialog progressDialog;
	CampaignDialog campaignDialog;

	public final String TAG = "ShareActivity";

	ArrayList<SnsPlatform> snsPlatformList;
	/**
	 * Initial capacity 9, one slot per platform button. It holds Integer platform indices, and
	 * poll returns the smallest first, so shares run in ascending index order rather than in the
	 * order the buttons were tapped.
	 */
	PriorityQueue snsShareQueue = new PriorityQueue(9);
	public ShareTouchEvent shareTouchEvent;

	boolean resumeSharing = false;
	boolean isPostShare = false;
	boolean isMyWork = false;
	/**
	 * Set by startShare; while true, onPause stamps the time and onResume continues the share
	 * chain.
	 */
	boolean isSharing = false;

	/**
	 * Wall-clock milliseconds of the last pause during sharing; 0 until the first one.
	 */
	Long pauseTimeMillis = 0L;
	public boolean hasMeipaiCampaign = false;
	public boolean isPhotoShare = false;
	
	// for meipai share.
	public IMeipaiAPI mMeipaiApi;
	// for weibo share.
	public IWeiboShareAPI mWeiboShareAPI;
	// for weixin share.
	public IWXAPI mWeixinShareAPI;


	/**
	 * 返回到主页面 需要关闭原activity
	 */
	final void returnToMainActivity() {
		// The progress dialog with blank text covers the screen while the composition is released.
		// CLEAR_TOP removes any activities above an existing MainActivity in the task, and
		// finish() then removes this screen as well.
		progressDialog.show();
		progressDialog.setText("");
		if(compositionFragment != null) { compositionFragment.release(); }
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void initShare() {

		//for Meipai share.
		mMeipaiApi = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_ID", true);
	}

	/**
	 * Facebook receives every result, while QQ only receives results with its own request code.
	 */
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		// for facebook share and login action
		Facebook.onActivityResult(requestCode, resultCode, data);
		// for qq share (Tencent request code 10103)
		if (requestCode == 10103){
			Tencent.onActivityResultData(requestCode, resultCode, data, QQ.qqShareListener);			
		}
	}

	@Override
	public void onBackPressed() {
		returnToMainActivity();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_back_button:	
			// Only finishes this screen; unlike the main button, it neither releases the
			// composition fragment nor starts MainActivity.
			progressDialog.show();
			progressDialog.setText("");
			finish();
			break;
		case R.id.share_main_button:
			returnToMainActivity();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share);

		// The intent must carry extras, because getExtras() is dereferenced directly; a missing
		// "from" key counts as "post".
		if (getIntent().getExtras().getString("from", "post").equals("mywork"))
			isMyWork = true;
		else{
			isMyWork = false;
		}

		compositionViewContainer = (FrameLayout) findViewById(R.id.share_composition_container);
		// Both containers get a 3:4 portrait box from the screen width; for example, a width of
		// 1080 px gives a height of 1440 px.
		compositionViewContainer.getLayoutParams().height = this.getResources()
				.getDisplayMetrics().widthPixels * 4 / 3;

		addContainer = (FrameLayout) findViewById(R.id.share_add_container);
		addContainer.getLayoutParams().height = this.getResources()
				.getDisplayMetrics().widthPixels * 4 / 3;

		imageThumbHolder = (ImageView) findViewById(R.id.share_video_thumb);

		bottomSnsLayout = (RelativeLayout) findViewById(R.id.share_bottom_sns_relativeLayout);

		saveAlbumIcon = (ImageView) findViewById(R.id.share_save_album_icon);
		saveAlbumText = (TextView) findViewById(R.id.share_save_album_text_view);
		progressDialog = new ProgressDialog(this);

		campaignDialog = new CampaignDialog(this);
		backButton = (Button) findViewById(R.id.share_back_button);
		mainButton = (Button) findViewById(R.id.share_main_button);
		shareButtonLayout = (RelativeLayout) findViewById(R.id.share_share_button);
		saveAlbumButton = (LinearLayout) findViewById(R.id.share_save_album_button);
		backButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		saveAlbumButton.setOnClickListener(this);

		snsButton1 = (ImageButton) findViewById(R.id.share_sns_button_01);
		snsButton2 = (ImageButton) findViewById(R.id.share_sns_button_02);
		snsButton3 = (ImageButton) findViewById(R.id.share_sns_button_03);
		snsButton4 = (ImageButton) findViewById(R.id.share_sns_button_04);
		snsButton5 = (ImageButton) findViewById(R.id.share_sns_button_05);
		snsButton6 = (ImageButton) findViewById(R.id.share_sns_button_06);
		snsButton7 = (ImageButton) findViewById(R.id.share_sns_button_07);
		snsButton8 = (ImageButton) findViewById(R.id.share_sns_button_08);
		snsButton9 = (ImageButton) findViewById(R.id.share_sns_button_09);

		snsButtons = new ArrayList<ImageButton>();
		snsButtons.add(snsButton1);snsButtons.add(snsButton2);snsButtons.add(snsButton3);
		snsButtons.add(snsButton4);snsButtons.add(snsButton5);snsButtons.add(snsButton6);
		snsButtons.add(snsButton7);snsButtons.add(snsButton8);snsButtons.add(snsButton9);

		snsLabel1 = (TextView) findViewById(R.id.share_sns_text_01);
		snsLabel2 = (TextView) findViewById(R.id.share_sns_text_02);
		snsLabel3 = (TextView) findViewById(R.id.share_sns_text_03);
		snsLabel4 = (TextView) findViewById(R.id.share_sns_text_04);
		snsLabel5 = (TextView) findViewById(R.id.share_sns_text_05);
		snsLabel6 = (TextView) findViewById(R.id.share_sns_text_06);
		snsLabel7 = (TextView) findViewById(R.id.share_sns_text_07);
		snsLabel8 = (TextView) findViewById(R.id.share_sns_text_08);
		snsLabel9 = (TextView) findViewById(R.id.share_sns_text_09);
		snsLabels = new ArrayList<TextView>();
		snsLabels.add(snsLabel1);snsLabels.add(snsLabel2);snsLabels.add(snsLabel3);
		snsLabels.add(snsLabel4);snsLabels.add(snsLabel5);snsLabels.add(snsLabel6);
		snsLabels.add(snsLabel7);snsLabels.add(snsLabel8);snsLabels.add(snsLabel9);

		// localizes the share texts by language.
		ShareLocalization shareLocalization = new ShareLocalization(this);
		shareLocalization.localizeShareByLang();

		shareTouchEvent = new ShareTouchEvent(this);
		shareTouchEvent.shareButtonTouchHandling();

		shareNetwork = new ShareNetwork(this);
		shareTitleText = getString(R.string.share_title_text);  // share dialog title.

		if (isMyWork) { // from my work activity.
			progressDialog.show();
			progressDialog.setText(R.string.share_loading_text);

			saveAlbumButton.setVisibility(View.VISIBLE);

			// The extra holds a name relative to MLFilePath.VIDEO_FILE_PATH; "test" is used when
			// it is absent.
			String filename = getIntent().getExtras().getString("videoPath","test");
			mVideoFilePath = MLFilePath.VIDEO_FILE_PATH + filename;
			// The extension decides photo versus video mode and which thumbnail target receives
			// the Glide bitmap.
			if(filename.endsWith(".png") || filename.endsWith(".jpg")){
				isPhotoShare = true;

				Glide.with(this)
				.load(mVideoFilePath)
				.asBitmap()
				.fitCenter()
				.into(new VideoThumbTarget(this, imageThumbHolder));
			}else{
				Glide.with(this)
				.load(mVideoFilePath)
				.asBitmap()
				.fitCenter()
				.into(new VideoSquareThumbTarget(this, imageThumbHolder));
			}

			// For example, "clip.mp4" gives "clip". The name must contain a dot, because
			// lastIndexOf returns -1 otherwise and substring(0, -1) throws.
			mVideoFileName = filename.substring(0, filename.lastIndexOf("."));

		} else { // from post

			// Only a Chinese default locale shows the campaign dialog and fetches campaigns;
			// CampaignListCallback receives that list. Other locales show the plain progress
			// dialog.
			if (Locale.getDefault().getLanguage().toString().equals("zh")) {
				campaignDialog.show();
				campaignDialog.setText(R.string.share_loading_text);

				CampaignTask.requestCampaignList(new CampaignListCallback(this));

			} else {
				progressDialog.show();
				progressDialog.setText(R.string.share_loading_text);
			}

			// composition view initialization.
			ShareComposition sComposition = new ShareComposition(this);
			// Post mode builds the composition view here, while the "mywork" mode relies only on
			// the thumbnail loaded above.
			sComposition.initCompositionView();
		}

		// Runs in both modes, so the Meipai API object exists before any share runnable needs it.
		initShare();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Share Activity On Destroy!");

		// Dismissed only if still showing, so the dialog's window does not outlive the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first down event of a back press (repeat count 0). It routes that press
		// through onBackPressed to returnToMainActivity and consumes it; all other keys go to the
		// default handling.
		if (Integer.parseInt(Build.VERSION.SDK) > 5
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.d("CDA", "onKeyDown Called");
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Only pauses during sharing are timed, for the 60-second check in onResume.
		if (isSharing) { // remembers when sharing was paused.
			Time t = new Time();
			t.setToNow();
			pauseTimeMillis = t.toMillis(false);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (isSharing) {
			Time t = new Time();
			t.setToNow();

			Long resumeTimeMillis = t.toMillis(false);

			// For example, a pause at 0 and a resume at 61000 ms give 61 s, which is over 60, so
			// the queue is cleared and the call below heads home. A resume at 60999 ms gives 60 s
			// and continues. Integer division drops the milliseconds.
			Long timeDiffMillis = resumeTimeMillis - pauseTimeMillis;
			Log.d(TAG, "onResume time diff when sharing : "
					+ timeDiffMillis / 1000);

			if (timeDiffMillis / 1000 > 60) {
				snsShareQueue.clear();
			}

			shareToSnsPlatforms();
		}		
	}

	public void shareToSnsPlatforms() {

		// With nothing left, the dialog shows the back-to-home message and ShareActivityRunnable
		// runs after 1 s.
		if (snsShareQueue.isEmpty()) {
			progressDialog.setText(R.string.share_back_to_home);
			Handler handler = new Handler();
			handler.postDelayed(new ShareActivityRunnable(this), 1000);
			return;
		}

		Handler handler = new Handler();
		// The queue is non-empty here; poll removes its head, and the unboxing cast requires every
		// entry to be an Integer.
		int tempIndex = (Integer) snsShareQueue.poll();
		// Each case updates the dialog text and posts that platform's runnable after 2 s on a
		// Handler bound to the calling thread's looper.
		switch (SnsPlatformType.getPlatformFromInt(tempIndex)) {
		case SNS_WECHAT:
			progressDialog.setText(R.string.share_to_wechat);
			handler.postDelayed(new WeixinSessionShareRunnable(this), 2000);
			break;

		case SNS_MOMENT:
			progressDialog.setText(R.string.share_to_moments);
			handler.postDelayed(new WeixinTimelineShareRunnable(this), 2000);
			break;

		case SNS_FACEBOOK:
			progressDialog.setText(R.string.share_to_facebook);
			handler.postDelayed(new FacebookShareRunnable(this), 2000);
			break;

		case SNS_TWITTER:
			progressDialog.setText(R.string.share_to_twitter);
			handler.postDelayed(new TwitterShareRunnable(this), 2000);
			break;

		case SNS_INSTAGRAM:
			progressDialog.setText(R.string.share_to_instagram);
			handler.postDelayed(new InstagramShareRunnable(this), 2000);
			break;

		case SNS_KAKAO:
			// For a photo, a system chooser with the file URI and an image/png type opens at once,
			// without a delay or a progress text change.
			if(isPhotoShare == true){
				Intent sendIntent = new Intent();
				
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mVideoFilePath)));
				sendIntent.setType("image/png");
				startActivity(Intent.createChooser(sendIntent, "Share Image to.."));

			}else{
				progressDialog.setText(R.string.share_to_kakao);
				handler.postDelayed(new KakaoShareRunnable(this), 2000);		
			}
			break;

		case SNS_QQ:
			progressDialog.setText(R.string.share_to_qq);
			handler.postDelayed(new QQShareRunnable(this), 2000);
			break;

		case SNS_WEIBO:
			progressDialog.setText(R.string.share_to_weibo);
			handler.postDelayed(new WeiboShareRunnable(this), 2000);
			break;

		case SNS_MEIPAI:
			progressDialog.setText(R.string.share_to_meipai);
			handler.postDelayed(new MeipaiShareRunnable(this), 2000);			
			break;

		// Other types post nothing, so the chain advances only when something calls this method
		// again.
		default:
			break;
		}
	}

	protected  void startShare(){
		// Logs a separate analytics event for photo and video shares before the dialog appears.
		if (isPhotoShare)
			MobclickAgent.onEvent(this, "24_share_photo");
		else {
			MobclickAgent.onEvent(this, "24_share_video");
		}
		progressDialog.show();
		progressDialog.setText(getResources().getString(R.string.share));

		// Turning isSharing on starts the pause and resume timing; clearing the queue drops
		// entries left from an earlier share.
		isSharing = true;
		snsShareQueue.clear();

		// This insert sns type into sort_priority_queue.
		shareTouchEvent.addSnsToPriorityQueue();

		// videos are checked for duplicates before sharing.
		if (isPostShare || isMyWork) {
			// Photos, and selections whose platforms only take video, start at once. Others go
			// through the duplicate check first. When neither isPostShare nor isMyWork is true,
			// the queue is filled but no share starts here.
			if (isPhotoShare || shareTouchEvent.isSnsTypeOnlyShareVideo())
				shareToSnsPlatforms();
			else
				shareNetwork.checkDuplicate();
		}
	}
}
