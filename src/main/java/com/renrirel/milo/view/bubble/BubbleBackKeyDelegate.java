/*
 * Hides the bubble container and shows the activity's bottom view container again when the edit
 * text reports a back key press.
 */
package com.renrirel.milo.view.bubble;

import android.view.View;

final class BubbleBackKeyDelegate implements BubbleEditText.Delegate {
    final BubbleEditView editView;

    BubbleBackKeyDelegate(BubbleEditView bubbleEditView) {
        this.editView = bubbleEditView;
    }

    @Override
    public final void interceptBackKey() {
        // The reverse of showBubbleEditView.
        this.editView.bubbleContainer.setVisibility(View.GONE);
        this.editView.activity.bottomViewContainer.setVisibility(View.VISIBLE);
    }
}
