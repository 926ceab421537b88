/*
 * Like DelayedContentAdd, but the content is chosen by an MLIndexPath, and the random flag is
 * passed through to addContent.
 */
package com.renrirel.milokit.record;

import com.renrirel.milokit.accessory.MLIndexPath;

/** Adds the content at an index path once the object tracker placed at the center has settled. */
final class DelayedPathAdd implements Runnable {
    final MLCameraFragment fragment;
    final MLIndexPath indexPath;
    final boolean random;

    DelayedPathAdd(MLCameraFragment fragment, MLIndexPath indexPath, boolean random) {
        this.fragment = fragment;
        this.indexPath = indexPath;
        this.random = random;
    }

    @Override
    public void run() {
        // The cursor animation starts before addContent, at the object center read when the task
        // runs.
        fragment.screenGestureView.startCursorAnimation(fragment.accessoryView.getObjectCenter());
        fragment.accessoryView.addContent(indexPath, random);
    }
}
