/*
 * Maps the camera fragment's sticker editing events to action hints. Moving a sticker shows the
 * drag hint, dragging it out of range shows the remove hint, and ending the interaction hides the
 * hint.
 */
package com.renrirel.milo;

import com.renrirel.milo.enums.ActionHintType;
import com.renrirel.milokit.record.MLCameraFragment;

/**
 * Shows the drag hints while a sticker is being moved on the preview, and hides them when the
 * interaction ends.
 */
final class MainGestureListener implements MLCameraFragment.ScreenInteractionGestureListener {
    final MainActivity activity;

    MainGestureListener(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void didStartEditing() {
        activity.actionHintView.showHintType(ActionHintType.Drag_Move);
    }

    @Override
    public void didEndInteraction() {
        activity.actionHintView.hideHint();
    }

    @Override
    public void didDragOutOfRange() {
        // The remove hint replaces the move hint that didStartEditing showed in the same view.
        activity.actionHintView.showHintType(ActionHintType.Drag_RemoveSize);
    }
}
