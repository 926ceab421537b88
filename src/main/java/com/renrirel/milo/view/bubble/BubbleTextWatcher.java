/*
 * Copies every edit of the bubble edit text into the activity's camera fragment; the before and
 * after callbacks do nothing.
 */
package com.renrirel.milo.view.bubble;

import android.text.Editable;
import android.text.TextWatcher;

final class BubbleTextWatcher implements TextWatcher {
    final BubbleEditView editView;

    BubbleTextWatcher(BubbleEditView bubbleEditView) {
        this.editView = bubbleEditView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text from the edit field instead of the changed span, so the
        // bubble always receives the complete string.
        this.editView.activity.mCameraFragment.setBubbleText(this.editView.editText.getText().toString());
    }
}
