/*
 * Borderless dialog with a transparent background that cannot be cancelled. Its whole content is a
 * PhotoAnimationSurfaceView, built from the given size and bitmap and handed this dialog. The
 * listener is stored in a package-visible field, and nothing in this class calls it.
 */
package com.renrirel.milo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.renrirel.amazingframework.utils.MLSize;

public class PhotoAnimationDialog extends Dialog {
    PhotoAnimationListener animationListener;
    private Context context;

    public PhotoAnimationDialog(Context context, MLSize size, Bitmap bitmap) {
        super(context);
        this.context = context;
        // Android requires the no-title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A windowAnimations value of 0 removes the window's enter and exit animation.
        getWindow().getAttributes().windowAnimations = 0;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither outside taps nor the back key can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(new PhotoAnimationSurfaceView(this, context, size, bitmap));
    }

    public void setListener(PhotoAnimationListener listener) {
        this.animationListener = listener;
    }

    public interface PhotoAnimationListener {
        public void endAnimation();
    }
}
