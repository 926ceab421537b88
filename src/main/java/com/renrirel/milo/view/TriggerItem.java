/*
 * Plain holder for one trigger entry: its expression type, the display name and image resource id
 * the hint adapter draws, plus the owning hint view.
 */
package com.renrirel.milo.view;

import com.renrirel.amazingframework.tracker.MLExpressionType;

final class TriggerItem {

	final TriggerHintView hintView;

    String name;

    int imageResId;

    MLExpressionType expression;

    public TriggerItem(TriggerHintView hintView, MLExpressionType expression, String name, int imageResId) {
    	this.hintView = hintView;
        this.expression = expression;
        this.name = name;
        this.imageResId = imageResId;
    }
}
