/*
 * Turns the record button's gestures into camera actions on the main screen and updates the
 * recording tip to match.
 */
package com.renrirel.milo;

import com.renrirel.milo.enums.RecordingTipType;
import com.renrirel.milo.view.RecordButton;

/**
 * The record button's delegate: a tap takes a photo, a hold or a swipe up starts recording and
 * the release stops it.
 */
final class ActivityHolder implements RecordButton.Delegate {
    final MainActivity activity;

    ActivityHolder(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void capturePhoto() {
        // The photo comes back through CapturedPhotoHandler, which is given this holder.
        activity.mCameraFragment.capturePhoto(new CapturedPhotoHandler(this));
        activity.recordTipView.setRecordingTip(RecordingTipType.CAPTURE);
    }

    @Override
    public void recordStart() {
        // Recording is asked for first; the tip below only reflects which gesture started it.
        activity.startRecordingIfAllowed();
        // A hold steps the record tip on to its press text, a swipe up to its hands-free text.
        if (activity.recordButton.isPress()) {
            activity.recordTipView.setRecordingTip(RecordingTipType.PRESS);
        } else if (activity.recordButton.isUp()) {
            activity.recordTipView.setRecordingTip(RecordingTipType.UP);
        }
    }

    @Override
    public void recordStop() {
        activity.stopRecordingIfActive();
    }
}
