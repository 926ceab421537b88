/*
 * Asks the user to confirm or cancel an action with a title and two buttons, in a translucent,
 * title-less dialog kept immersive on API 19 and later. Subclasses supply pushedOk, which onClick
 * runs just before dismissing when OK is pressed, while cancel only dismisses. The title is stored
 * by the constructor and shown when onCreate builds the view.
 */
package com.renrirel.milo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirel.cn.R;

public abstract class ThemeDeleteDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	private Button cancelButton, okButton;
	private TextView titleText;
	private String title;

	public ThemeDeleteDialog(Context context, String title) {
		// The translucent, title-less platform theme leaves the whole visible frame to the
		// inflated layout.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.title = title;
	}

	/**
	 * Runs on the OK click before dismiss, so the dialog is still showing while it executes.
	 */
	public abstract void pushedOk();
	
	@Override
	public void onClick(View v) {
		// Views are matched by id, and a click from any other view falls through and does nothing.
		switch(v.getId()){
		
	    case R.id.dialog_theme_cancel_button :
	    	dismiss();
	   
	    	break;
		case R.id.dialog_theme_ok_button :
			
			pushedOk();
			dismiss();
			
            break; 
			 
		}
		
	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_theme);
		// Only outside touches are blocked; back press still cancels, since setCancelable is left
		// at its default here.
		setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new ThemeDeleteUiVisibilityListener(this, decorView));
		}
        
        cancelButton = (Button) findViewById(R.id.dialog_theme_cancel_button);
        okButton= (Button) findViewById(R.id.dialog_theme_ok_button);
        titleText = (TextView) findViewById(R.id.dialog_theme_title_text);

		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
        
        
        // The title comes from the constructor and is applied once, when the view is built.
        titleText.setText(title);
    	
    }
  
    
    
    
    	
}
