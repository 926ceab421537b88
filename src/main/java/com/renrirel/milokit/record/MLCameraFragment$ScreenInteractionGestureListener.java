package com.renrirel.milokit.record;

/**
 * This interface use to listen when user touch on screen trigger actions
 */
public interface MLCameraFragment$ScreenInteractionGestureListener {


    //If user can touching on screen e.g: tap screen or drag action trigger didStartEditing() and didEndInteraction() callbacks
    void didStartEditing();

    //Callback get trigger after drag action and etc.
    void didEndInteraction();

    //Callback get trigger when dragging mask out of tracking range on screen
    void didDragOutOfRange();
}
