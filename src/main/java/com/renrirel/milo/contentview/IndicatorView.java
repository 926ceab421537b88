/*
 * Row of indicator dots for the content pager. setIndicatorCount rebuilds the row with the first
 * dot selected, and selectedDot marks one dot by index. Each dot is an ImageView twice as wide as
 * the dot dimension and as tall as it.
 */
package com.renrirel.milo.contentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirel.cn.R;

import java.util.ArrayList;

/**
 * Indicator View
 */
public class IndicatorView extends LinearLayout {

    private ArrayList dots;
    private int dotSize;

    /**
     * Only the AttributeSet constructor creates the dot list and reads the dot size, and the other
     * methods rely on both.
     */
    public IndicatorView(Context context) {
        super(context);
    }


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.dots = new ArrayList();
        dotSize = (int) (getContext().getResources().getDimension(R.dimen.dot));
    }

    public void selectedDot(int indexOfDot) {
        // An index outside 0 to size minus 1 leaves every dot unselected, and an empty list
        // changes nothing.
        for (int index = 0; index < this.dots.size(); index++) {
            if (index == indexOfDot) {
                ((ImageView) this.dots.get(index)).setImageResource(R.drawable.content_indicator02);
            } else {
                ((ImageView) this.dots.get(index)).setImageResource(R.drawable.content_indicator01);
            }
        }
    }

    public void setIndicatorCount(int dotCount) {

        if (this.getChildCount() > 0) {
            this.removeAllViews();
            this.dots.clear();
        }

        for (int index = 0; index < dotCount; index++) {
            ImageView imageView = new ImageView(this.getContext());

            if (index == 0) {
                imageView.setImageResource(R.drawable.content_indicator02);
            } else {
                imageView.setImageResource(R.drawable.content_indicator01);
            }

            // A count of zero leaves the row empty after the old dots are removed.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(dotSize * 2, dotSize);
            imageView.setLayoutParams(parms);

            this.dots.add(imageView);
            this.addView((View) this.dots.get(index));

        }

        requestLayout();
    }

}
