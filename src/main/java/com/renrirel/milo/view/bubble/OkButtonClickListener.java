/*
 * Handles the bubble editor's OK button: it hides the soft keyboard for the edit text's window,
 * hides the bubble container and brings back the activity's bottom view container.
 */
package com.renrirel.milo.view.bubble;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OkButtonClickListener implements View.OnClickListener {
    final BubbleEditView editView;

    OkButtonClickListener(BubbleEditView bubbleEditView) {
        editView = bubbleEditView;
    }

    @Override
    public final void onClick(View view) {
        ((InputMethodManager)editView.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.editView.editText.getWindowToken(), 0);
        this.editView.bubbleContainer.setVisibility(8);
        this.editView.activity.bottomViewContainer.setVisibility(0);
    }
}
