/*
 * An EditText that reports back key presses to an optional delegate before the input method
 * handles them, then still lets the key through.
 */
package com.renrirel.milo.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BubbleEditText extends EditText {

    private Context context;
    private Delegate delegate;

    public BubbleEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no delegate set, back is ignored here; there is no action check, so the delegate
        // runs for both the down and up event of one press.
        if (keyCode == KeyEvent.KEYCODE_BACK && delegate != null) {
            delegate.interceptBackKey();
        }
        // Returning false leaves the event unconsumed, so the input method still receives back
        // after the delegate has run.
        return false;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        public void interceptBackKey();
    }
}
