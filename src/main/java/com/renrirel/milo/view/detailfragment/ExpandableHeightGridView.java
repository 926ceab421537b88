/*
 * GridView that can measure itself to the full height of all its rows instead of the height its
 * parent offers.
 */
package com.renrirel.milo.view.detailfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

	/**
	 * Read only in onMeasure, and setExpanded does not request a layout, so a change takes effect
	 * at the next measure pass.
	 */
	boolean expanded = false;

	public ExpandableHeightGridView(Context context) {
        super(context);
    }

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public boolean isExpanded() {
	    return expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    if (isExpanded()) {
	        // MEASURED_SIZE_MASK with AT_MOST is the largest height a measure spec can carry, so
	        // GridView measures every row.
	        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);

            // The measured height is written into the layout params so the parent lays out the
            // full height; this needs non-null layout params.
            this.getLayoutParams().height = this.getMeasuredHeight();
	    } else {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
