/*
 * Shows a dialog with a text label and an image view. The dialog has no title and a transparent
 * window background, cannot be cancelled by the user, and stays in immersive mode on API 19 and
 * later. onCreate inflates the layout and looks up both views, so setText and campaignImg work
 * only after the dialog has been created, for example after show(). The last text passed to either
 * setText overload is kept in a field and returned by getText.
 */
package com.renrirel.milo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirel.cn.R;

public class CampaignDialog extends Dialog {
    
    /**
     * Public and assigned in onCreate, so it is null until the dialog has been created.
     */
    public ImageView campaignImg;
    
    private Context context;
    private TextView progressText;
    /**
     * Last text set through either setText overload; null until one of them is called.
     */
    private String text;

    
    public CampaignDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * 텍스트 얻기
     * @return 텍스트
     */
    public String getText(){
    	return text;
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView below, since Android refuses window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, so older devices skip both the flags
        // and the listener and keep the normal system bars.
        if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			final View decorView = getWindow().getDecorView();
			// The listener re-applies these same flags whenever a visibility change arrives
			// without the fullscreen bit.
			decorView.setOnSystemUiVisibilityChangeListener(new CampaignUiVisibilityListener(this, decorView));
		}
        setContentView(R.layout.dialog_campaign);
        // The user cannot close it by back press or an outside touch, so code must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressText = (TextView) findViewById(R.id.progress_txt);
        campaignImg = (ImageView) findViewById(R.id.campaign_img);
        
    }
    /**
     * 프로그레스 다이얼로그 텍스트 설정
     * @param resId 텍스트 리소드 아이디
     */
    public void setText(int resId){
    	// Resolves the resource through the constructor's context, then delegates to the String
    	// overload, which stores the text and displays it.
    	this.text = context.getString(resId);
    	setText(text);
    }
    
    /**
     * 프로그레스 다이얼로그 텍스트 설정
     * @param text 텍스트
     */
    public void setText(String text){
    	this.text = text;
    	// progressText is assigned only in onCreate, so this needs the dialog to have been created
    	// first.
    	progressText.setText(text);
    }
    

    
}
