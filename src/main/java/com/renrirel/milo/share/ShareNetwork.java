/*
 * Runs the upload step of sharing by creating a ShareUpload and reacting to the status strings it
 * reports back. checkDuplicate must be called first, because it creates the upload object that
 * onRequestResult later uses. A "Preparing to Upload.." result starts the upload, and a
 * connect-success result re-runs the mobile-data check and the duplicate check. Failure results
 * close the progress dialog and open the no-network dialog, which ends the share and empties the
 * share queue. uploadFinish stores the returned URL on the activity and hands control back to it
 * to post to the selected platforms.
 */
package com.renrirel.milo.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrirel.cn.R;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.network.tasks.ShareUpload;
import com.renrirel.milo.network.tasks.ShareUpload.OnRequestResult;
import com.renrirel.milokit.utils.MLPreference;

public class ShareNetwork implements OnRequestResult {
	
	ShareUpload upload;
	ShareActivity activity;
	
	public ShareNetwork(Context context) {
		this.activity = (ShareActivity)context;
	}
	
	public void checkDuplicate() {
		
		// The upload uses the activity's current file name and title, so onFinishComposition must
		// already have set mVideoFileName.
		upload = new ShareUpload(this.activity, this.activity.mVideoFileName, this.activity.getString(R.string.my_page_user_name_default), this.activity.shareTitleText);
		upload.setOnRequestResultListener(this);

		upload.duplicateCheck();
	}
	
	public boolean checkMobileDataOption() {
		ConnectivityManager connManager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		MLPreference preference = new MLPreference(this.activity);
		
		// Wi-Fi always passes. Without it, the CHECK_MOBILE_DATA preference, which defaults to
		// false, decides; when it is unset, the warning dialog opens and the method returns false.
		if(mWifi != null && mWifi.isConnected()) {return true;}
		else {
			if( mWifi == null || mWifi.isConnected()==false ) {
				boolean shouldSendUsingMobileData = preference.getValue("CHECK_MOBILE_DATA", false);
				if( shouldSendUsingMobileData==true ) {
					return true;
					
				} else { //Show dialog data use warning
					showMobileDataWarningDialog();
					return false;
				}
				
			} else {
				return false;
			}
		}
	}
	
	public boolean isNetworkReady() {
		
		try {
			ConnectivityManager connMgr = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

			// Any connected active network counts as ready, whatever its type. No network, a
			// disconnected one, or any exception shows the no-network dialog and returns false.
			if(activeNetwork!=null) {
				if (activeNetwork.isConnected()) {
					return true;
				} else {
					showNoNetworkDialog();
					return false;
				}
			} else {
				showNoNetworkDialog();
				return false;	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			showNoNetworkDialog();
			return false;
		}
	}
	
	@Override
	public void onProgress(String action, int progress) {
		// The percentage is appended directly after the string resource, so a progress of 42 shows
		// the resource text followed by "42%".
		activity.progressDialog.setText(this.activity.getString(R.string.share_upload) + progress + "%");
	}
	
	@Override
	public void onRequestResult(String result) {
		// Results are matched by exact string, so an unlisted result does nothing, as does the
		// already-uploaded case.
		switch (result) {
		case "Preparing to Upload..":
			upload.uploadStart();
			break;
		case "The files have already been uploaded":
			break;
		case "File Uploading..":
			activity.progressDialog.setText(R.string.share_upload);
			break;
		case "File Uploading Failed..":
			activity.progressDialog.dismiss();
			showNoNetworkDialog( );
			break;
		case "Network Connect Success..":
			activity.progressDialog.setText("");
			// If the mobile-data check fails it has already opened its warning dialog, and the
			// duplicate check is not repeated here.
			boolean networkStatus = checkMobileDataOption();
			if(networkStatus) {
				upload.duplicateCheck();
			}
			break;
		case "Network Not Connect":
			activity.progressDialog.dismiss();
			showNoNetworkDialog( );
			break;
		case "Network Error..":
			activity.progressDialog.dismiss();
			showNoNetworkDialog();
			break;
		}
	}

	@Override
	public void uploadFinish(String url) {
		// The URL is stored before shareToSnsPlatforms runs, so the activity can read mVideoUrl
		// during sharing.
		this.activity.mVideoUrl = url;

		this.activity.shareToSnsPlatforms();
	}
	
	public void showMobileDataWarningDialog() {
		// The dialog is shown first and then configured, with two buttons and
		// MobileDataConfirmListener receiving the user's choice.
		WarningDialog mWarningDialog = new WarningDialog(this.activity);
		mWarningDialog.setOnRequestResultListener(new MobileDataConfirmListener(this));
		mWarningDialog.show();
	
		mWarningDialog.confirmButtonExist(true);
		mWarningDialog.setContentText(this.activity.getString(R.string.network_wifi_dialog_title), this.activity.getString(R.string.network_wifi_dialog_message));
		mWarningDialog.setButtonText(this.activity.getString(R.string.share_dialog_continue_button), this.activity.getString(R.string.share_dialog_cancel_button));
	}
	
	/**
	 * Has a single button with an empty title and only a message. Ends the share: nothing is left
	 * queued for onResume.
	 */
	protected void showNoNetworkDialog( ) {
	    // The share state is reset before the dialog opens, so pending shares are dropped
	    // whichever button the user then taps.
	    activity.isSharing = false;
	    activity.snsShareQueue.clear();
	    WarningDialog mWarningDialog = new WarningDialog(this.activity);
	    mWarningDialog.setOnRequestResultListener(new NetworkWarningListener(this));
	    mWarningDialog.show();

	    mWarningDialog.confirmButtonExist(false);
	    mWarningDialog.setContentText("", this.activity.getString(R.string.dialog_network_warning_title));
	    mWarningDialog.setButtonText("", this.activity.getString(R.string.dialog_network_warning_ok));
	}
}
