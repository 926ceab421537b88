/*
 * Background task that finishes the video after the frame loop is done. It marks the fragment
 * busy, drains the encoder with its flag set to true, releases the encoder and then reports
 * success. If any step throws, it posts a CompositionInterrupter to the UI thread and returns
 * without calling encoderSucceeded.
 */
package com.renrirel.milokit.composition;

import android.os.AsyncTask;

final class EncodingTask extends AsyncTask<Void, Integer, Void> {
    final FrameEncodeLoop parent;
    private Void encodeVideo() {
        MLCompositionFragment.setComposeBusy(parent.fragment, true);
        try {
            MLCompositionFragment.drainEncoder(parent.fragment, true);
            MLCompositionFragment.releaseEncoder(parent.fragment);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed encoder run ends as an interruption, not as a finished video.
            parent.fragment.getActivity().runOnUiThread(new CompositionInterrupter(parent.fragment));
            return null;
        }
        parent.fragment.encoderSucceeded();
        return null;
    }


    EncodingTask(FrameEncodeLoop parent) {
        this.parent = parent;
    }

    @Override
    protected final Void doInBackground(Void[] params) {
        return encodeVideo();
    }
}
