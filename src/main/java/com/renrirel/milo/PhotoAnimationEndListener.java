package com.renrirel.milo;

import com.renrirel.milo.view.PhotoAnimationDialog;

// When the PhotoAnimation dialog receives the stop message
final class PhotoAnimationEndListener implements PhotoAnimationDialog.PhotoAnimationListener {
    final PhotoAnimationRunnable runnable;
    final PhotoAnimationDialog dialog;
    PhotoAnimationEndListener(PhotoAnimationRunnable runnableP, PhotoAnimationDialog dialogP){
        runnable = runnableP;
        dialog = dialogP;
    }
    @Override
    public void endAnimation() {
        // This posts back to the UI thread because the dialog's end callback gives no thread
        // guarantee, and the button and dialog are views.
        runnable.handler.holder.activity.runOnUiThread(new MyPageButtonUpdater(this)); // update the myPageButton and close the photo dialog
    }
}
