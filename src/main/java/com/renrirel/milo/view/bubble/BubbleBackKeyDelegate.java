package com.renrirel.milo.view.bubble;

/**
 * Closes the bubble on Back but leaves closing the keyboard to the system.
 */
final class BubbleBackKeyDelegate implements BubbleEditText.Delegate {
    final BubbleEditView editView;

    BubbleBackKeyDelegate(BubbleEditView bubbleEditView) {
        this.editView = bubbleEditView;
    }

    @Override
    public final void interceptBackKey() {
        // 8 is View.GONE and 0 is View.VISIBLE, the reverse of showBubbleEditView.
        this.editView.bubbleContainer.setVisibility(8);
        this.editView.activity.bottomViewContainer.setVisibility(0);
    }
}
