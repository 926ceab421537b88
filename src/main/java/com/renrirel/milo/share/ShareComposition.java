/*
 * Hooks the composition fragment into ShareActivity by implementing its delegate callbacks and
 * writing results straight into the activity's fields. initCompositionView must run first: it
 * sizes the container, creates the fragment with this object as delegate, and pushes it onto the
 * back stack. The fragment then calls didReadyForStartComposition, onProgress, and finally either
 * onFinishComposition or onInterruptComposition. resumeSharing is shared state: it is set when the
 * fragment is ready and cleared when composition ends either way. The constructor casts its
 * Context to ShareActivity, so any other Context throws ClassCastException.
 */
package com.renrirel.milo.share;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.cn.R;
import com.renrirel.milo.util.ContentDataSource;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.composition.MLCompositionFragment;
import com.renrirel.milokit.composition.MLCompositionFragment.MLCompositionDelegate;
import com.renrirel.milokit.utils.MLGlobalData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ShareComposition implements MLCompositionDelegate {
	
	private ShareActivity activity;
	
	public ShareComposition(Context activity) {
		this.activity = (ShareActivity)activity;
	}
	
	@Override
	public void didReadyForStartComposition() {
		Log.d("Composition", "didReadyForStartComposition");
		activity.resumeSharing = true;
	}

	public void initCompositionView() {
		View composite = activity.findViewById(R.id.share_composition_container);
		ViewGroup.LayoutParams params = composite.getLayoutParams();
		// Gives the container a 3:4 portrait box from the screen width using integer maths; a 1080
		// px wide screen gives 1080*4/3 = 1440 px high.
		params.height = (this.activity.getResources().getDisplayMetrics().widthPixels * 4) / 3;
		
		activity.compositionFragment = new MLCompositionFragment();
		activity.compositionFragment.setDelegate(this);
		activity.compositionFragment.setDataSource(ContentDataSource.getInstance(this.activity));
		
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Adding to the back stack lets onFinishComposition remove this fragment later with
		// popBackStack.
		ft.add(R.id.share_composition_container, activity.compositionFragment).addToBackStack(null).commit();
	}
	
	@Override
	public void onFinishComposition(String path, Bitmap bitmap) {

		// Asks the media scanner to index the new file so it shows up in gallery apps.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		activity.sendBroadcast(intent);
		
		Log.d("Composition", "onFinishComposition");
		
		MobclickAgent.onEvent(activity, "v2_video_generated");
		// Each analytics loop below stops at the first matching clip, so each event fires at most
		// once per finished video.
		if(MLGlobalData.getInstance().getMusicID()>0){
			MobclickAgent.onEvent(activity, "v2_video_with_music");
		}
		for(int i=0;i<MLGlobalData.getInstance().getClips().size();i++){
			if(((MLClipModel) MLGlobalData.getInstance().getClips().get(i)).getContentData().size()>0){
				MobclickAgent.onEvent(activity, "v2_video_with_content");
				break;
			}
		}
		for(int i=0;i<MLGlobalData.getInstance().getClips().size();i++){
			if(((MLClipModel) MLGlobalData.getInstance().getClips().get(i)).getFilterIndex()>0){
				MobclickAgent.onEvent(activity, "v2_video_with_filter");
				break;
			}
		}
		for(int i=0;i<MLGlobalData.getInstance().getClips().size();i++){
			if(((MLClipModel) MLGlobalData.getInstance().getClips().get(i)).getFgFilter()!=null){
				MobclickAgent.onEvent(activity, "v2_video_with_foreground");
				break;
			}
		}
		
		
		// Forces a 240x240 square thumbnail, so the frame's aspect ratio is not kept.
		activity.mVideoThumb = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
		
		Bitmap mediaBitmap = bitmap;
		// Scales the preview to the same width*4/3 box the composition container used.
		Bitmap mediaThumbBitmap = Bitmap.createScaledBitmap(mediaBitmap, activity.getResources().getDisplayMetrics().widthPixels, (activity.getResources().getDisplayMetrics().widthPixels * 4) / 3, true);
		activity.imageThumbHolder.setImageBitmap(mediaThumbBitmap);
		activity.resumeSharing = false;
		activity.isPostShare = true;

		// Removes the fragment pushed in initCompositionView and drops the activity's reference to
		// it.
		activity.getFragmentManager().popBackStack();
		activity.compositionFragment = null;
		activity.saveAlbumButton.setVisibility(View.VISIBLE);
		
		activity.mVideoFilePath = path;
		// File name without directory and extension
		int dpos = path.lastIndexOf(".");
		String fileName = path.substring(0, dpos);
		int spos = path.lastIndexOf("/");
		fileName = fileName.substring(spos+1);
		activity.mVideoFileName = fileName;
		
		// At most one dialog is dismissed, and the progress dialog is checked first.
		if(activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		} else if(activity.campaignDialog.isShowing()) {
			activity.campaignDialog.dismiss();
		}
		
		if( activity.hasMeipaiCampaign ) {
			// The campaign flag is cleared before the install check, so it is used up even when
			// the app is absent.
			activity.hasMeipaiCampaign = false;
			if(activity.mMeipaiApi.isMeipaiAppInstalled()) {

				activity.shareTouchEvent.milo_meipai.snsSelected();
				activity.shareTouchEvent.checkShareButtonStatus();
			}
		}
	}

	@Override
	public void onInterruptComposition() {
		Log.d("Composition", "onInterruptComposition");
		if(activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		// Shared state is reset only if the fragment had reported ready; the activity is closed
		// either way.
		if(activity.resumeSharing){
			activity.compositionFragment = null;
			activity.resumeSharing = false;
		}
		
		activity.finish();
	}

	@Override
	public void onProgress(int progress) {
		Log.d("Composition", " onProgress: " + progress);
		// Shows two points ahead of the reported value, capped at 100; a report of 99 becomes 101
		// and then 100.
		progress = progress+2;
		if(progress>100){
			progress = 100;
		}
		
		// Only the dialog currently showing gets the text; when neither is showing, nothing is
		// updated.
		if(activity.progressDialog.isShowing()){
			activity.progressDialog.setText( activity.getString(R.string.share_composing_video) + " " +progress+"%");
		} else if(activity.campaignDialog.isShowing()) {
			activity.campaignDialog.setText( activity.getString(R.string.share_composing_video) + " " +progress+"%");
		}
	}
}
