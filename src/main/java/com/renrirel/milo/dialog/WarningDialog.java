/*
 * Shows a message with a cancel button and a confirm button, and reports the user's choice through
 * an OnRequestResult listener. The dialog is translucent, cannot be cancelled by the user, and
 * stays immersive on API 19 and later. onCreate finds all the views, so setButtonText,
 * setContentText and confirmButtonExist work only after the dialog has been created. Cancel calls
 * onCancel with "cancel" before dismissing, while confirm dismisses first and then calls
 * onRequestResult with "ok". Both calls are skipped when no listener is set.
 */
package com.renrirel.milo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.cn.R;

public class WarningDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Receives the user's choice; onClick passes the fixed strings "ok" and "cancel" as values.
	 */
	public interface OnRequestResult {
	    /**
	     * 반환값 전달
	     * @param value 반환값
	     */
	    public void onRequestResult(String value);
	    
	    public void onCancel(String value);
	}
	
	private Context context;
	private LinearLayout finishLayout;
	private Button cancelButton, confirmButton;
	private TextView messageText, cancelText, confirmText;
	private FrameLayout confirmButtonLayout, cancelButtonLayout;

	public WarningDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;

	}
	/**
	 * Passing false hides the confirm button's layout and the dividing line, leaving only cancel;
	 * true changes nothing, so a hidden button is not shown again here.
	 */
	public void confirmButtonExist(boolean isExist){
		if(!isExist){
			confirmButtonLayout.setVisibility(View.GONE);
			findViewById(R.id.dialog_network_center_line).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reset_dialog_finish :
			dismiss();
			break;
		case R.id.reset_dialog_cancel_button :
			// The listener is optional, and the null check lets the dialog run without one.
			if(resultListener != null)
				resultListener.onCancel("cancel");
			dismiss();
			
            break;
		
		case R.id.reset_delete_dialog_delete_button :
			// Unlike cancel, this dismisses before notifying the listener.
			dismiss();
			if(resultListener != null)
				resultListener.onRequestResult("ok");
			
		}
		
	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reset);
		// The user cannot close it with back press or an outside touch, so the buttons are the way
		// out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new WarningUiVisibilityListener(this, decorView));
		}
        
        finishLayout = (LinearLayout) findViewById(R.id.reset_dialog_finish);
        cancelButton = (Button) findViewById(R.id.reset_dialog_cancel_button);
        confirmButton= (Button) findViewById(R.id.reset_delete_dialog_delete_button);
        messageText = (TextView) findViewById(R.id.warning_dialog_message);
        cancelText = (TextView) findViewById(R.id.warning_dialog_cancel_text);
        confirmText = (TextView) findViewById(R.id.warning_dialog_confirm_text);
        cancelButtonLayout = (FrameLayout) findViewById(R.id.warning_dialog_cancel_button_layout);
        confirmButtonLayout = (FrameLayout) findViewById(R.id.warning_dialog_confirm_button_layout);
        
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
    	
    }
    
    /**
     * onText labels the confirm button and offText the cancel button; both go into separate
     * TextViews, not onto the Button views.
     */
    public void setButtonText(String onText, String offText){
    	cancelText.setText(offText);
    	confirmText.setText(onText);
    }
    
    public void setContentText(String title,String contentMessage){
    	
    	// Only contentMessage reaches the label, and messageText exists only after onCreate.
    	messageText.setText(contentMessage);
    }
    
    /**
     * Null until setOnRequestResultListener is called; each call replaces the previous listener
     * rather than adding another.
     */
    private OnRequestResult resultListener = null;
    
    public void setOnRequestResultListener(OnRequestResult listener){
    	this.resultListener = listener;
    }
  
    
    
    
    	
}
