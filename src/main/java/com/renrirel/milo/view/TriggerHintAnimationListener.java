/*
 * Sets the opacity of one hint row's image and label around its animation: both are fully opaque
 * at the start, then the image is dimmed and the label hidden at the end.
 */
package com.renrirel.milo.view;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

final class TriggerHintAnimationListener implements Animation.AnimationListener {

	final TriggerHintView hintView;
    final ImageView image;
    final TextView label;

    TriggerHintAnimationListener(TriggerHintView hintView, ImageView image, TextView label) {
    	this.hintView = hintView;
        this.image = image;
        this.label = label;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The end state leaves the icon visible at half opacity while the name disappears.
        image.setAlpha(0.5f);
        label.setAlpha(0.0f);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        image.setAlpha(1.0f);
        label.setAlpha(1.0f);
    }
}
