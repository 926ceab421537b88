/*
 * Shows a progress message in a dialog that has no title and a transparent background, cannot be
 * cancelled by the user, and stays in immersive mode on API 19 and later. onCreate inflates the
 * layout and finds the message label, so either setText overload must be called only after the
 * dialog is created. The text given last is cached for getText, including text resolved from a
 * resource id.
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
import android.widget.TextView;

import com.renrirel.cn.R;

public class ProgressDialog extends Dialog {
    
    private Context context;
    private TextView progressText;
    private String text;

    
    public ProgressDialog(Context context) {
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
        
        // Must precede setContentView, because window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sticky immersive mode needs API 19; below that the dialog keeps the normal system bars.
        if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);

			final View decorView = getWindow().getDecorView();
			// The listener re-applies these flags when a visibility change comes in without the
			// fullscreen bit.
			decorView.setOnSystemUiVisibilityChangeListener(new ProgressUiVisibilityListener(this, decorView));
		}
        setContentView(R.layout.dialog_progress);
        // Neither back press nor an outside touch closes it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressText = (TextView) findViewById(R.id.progress_txt);
        
    }
    /**
     * 프로그레스 다이얼로그 텍스트 설정
     * @param resId 텍스트 리소드 아이디
     */
    public void setText(int resId){
    	// Looks up the string in the constructor's context and hands it to the String overload,
    	// which caches it and puts it on the label.
    	this.text = context.getString(resId);
    	setText(text);
    }
    
    /**
     * 프로그레스 다이얼로그 텍스트 설정
     * @param text 텍스트
     */
    public void setText(String text){
    	this.text = text;
    	progressText.setText(text);
    }
    

    
}
