/*
 * Confirms removal of one video file. The delete button removes the video and its thumbnail, and
 * on success closes the dialog, finishes the hosting MyVideoActivity and opens MyPagesActivity.
 * The wrapping layout and the cancel button only dismiss. The file name from the constructor is
 * joined to MLFilePath.VIDEO_FILE_PATH for the video, and for the thumbnail in the .thumb folder
 * with mp4 replaced by jpg. The context must be a MyVideoActivity, because it is cast to one on
 * success.
 */
package com.renrirel.milo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.mypage.MyPagesActivity;
import com.renrirel.milo.mypage.MyVideoActivity;
import com.renrirel.milokit.utils.MLDeleteFile;
import com.renrirel.milokit.utils.MLFilePath;

public class VideoDeleteDialog extends Dialog implements View.OnClickListener{
	
	private Context context;

	private LinearLayout deleteLayout;
	private Button cancelButton, deleteButton;
	private String videoFileName;

	public VideoDeleteDialog(Context context, String videoFileName) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.videoFileName = videoFileName;
	}

	
	/**
	 * Sets the immersive flags and a listener that restores them, and does nothing below API 19,
	 * where sticky immersive mode is unavailable.
	 */
	private void applyImmersiveMode(){
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new VideoDeleteUiVisibilityListener(this, decorView));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_video_delete_linear_layout :
			dismiss();
			break;
	    case R.id.dialog_video_cancel_button :
	    	dismiss();
	   
	    	break;
		case R.id.dialog_video_delete_button :
			
			// The path is plain concatenation, so VIDEO_FILE_PATH and videoFileName must together
			// form the full file path.
			boolean isDelete = MLDeleteFile.deleteFile(MLFilePath.VIDEO_FILE_PATH+videoFileName);
			// String.replace swaps every mp4 in the name, so clip.mp4 becomes VIDEO_FILE_PATH +
			// "/.thumb/clip.jpg".
			boolean isDeleteThumbnail = MLDeleteFile.deleteFile(MLFilePath.VIDEO_FILE_PATH+"/.thumb/"+videoFileName.replace("mp4", "jpg"));
			
			// Either call returning true is enough to proceed; if both return false the dialog
			// stays open and nothing else happens.
			if(isDelete || isDeleteThumbnail){
				dismiss();
				((MyVideoActivity) context).finish();
				Intent intent = new Intent(context, MyPagesActivity.class);
				// FLAG_ACTIVITY_SINGLE_TOP reuses MyPagesActivity when it is already on top of the
				// stack instead of creating another instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
			
            break; 
			 
		}
		
	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_video);
		applyImmersiveMode();
		// Outside touches do not close the dialog, but back press still can.
		setCanceledOnTouchOutside(false);
		applyImmersiveMode();
        
        deleteLayout = (LinearLayout) findViewById(R.id.dialog_video_delete_linear_layout);
        cancelButton = (Button) findViewById(R.id.dialog_video_cancel_button);
        deleteButton= (Button) findViewById(R.id.dialog_video_delete_button);

		// Clicks on the outer layout dismiss the dialog, the same as the cancel button.
		deleteLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
    	
    }
  
    
    
    
    	
}
