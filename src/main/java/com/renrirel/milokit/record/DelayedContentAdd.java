/*
 * Runnable that holds the arguments of a deferred addContent call. When run, it starts the cursor
 * animation at the object center and then adds the content.
 */
package com.renrirel.milokit.record;

import com.renrirel.milokit.accessory.MLContentData;

/** Adds content once the object tracker placed at the preview center has settled. */
final class DelayedContentAdd implements Runnable {
    final MLCameraFragment fragment;
    final MLContentData contentData;
    final boolean animated;
    final boolean initRandomPos;

    DelayedContentAdd(MLCameraFragment fragment, MLContentData contentData, boolean animated, boolean initRandomPos) {
        this.fragment = fragment;
        this.contentData = contentData;
        this.animated = animated;
        this.initRandomPos = initRandomPos;
    }

    @Override
    public void run() {
        // The object center is read at run time, after the delay, not when the task was created.
        fragment.screenGestureView.startCursorAnimation(fragment.accessoryView.getObjectCenter());
        // The animated and initRandomPos flags pass straight through to addContent.
        fragment.accessoryView.addContent(contentData, animated, initRandomPos);
    }
}
