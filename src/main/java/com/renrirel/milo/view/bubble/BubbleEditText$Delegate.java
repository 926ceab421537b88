package com.renrirel.milo.view.bubble;

/**
 * Callback for a Back press caught by BubbleEditText before the input method handles it.
 */
public interface BubbleEditText$Delegate {
    public void interceptBackKey();
}
