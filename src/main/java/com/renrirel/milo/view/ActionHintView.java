/*
 * Full-screen white overlay that shows one of two drag hints and consumes every touch while it is
 * up. showHintType hides the done buttons on the host activity's content and filter views, shows
 * the overlay and picks which hint container is visible. hideHint brings those buttons back and
 * hides the overlay again. Both methods cast the context to MainActivity, so the view must live in
 * that activity.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.enums.ActionHintType;

public class ActionHintView extends FrameLayout implements View.OnTouchListener {
	private RelativeLayout removeSizeContainer;
	private LinearLayout moveContainer;

	public ActionHintView(Context context) {
		super(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}

	public ActionHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.action_hint_view, this, true);
		setOnTouchListener(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		// The opaque background keeps the screen behind the hint from showing through.
		setBackgroundColor(Color.WHITE);

		// Starts hidden; only showHintType makes it appear.
		setVisibility(INVISIBLE);
		removeSizeContainer = (RelativeLayout) findViewById(R.id.action_hint_remove_size_container);
		moveContainer = (LinearLayout) findViewById(R.id.action_hint_move_container);
	}

	public void hideHint() {
		((MainActivity)getContext()).contentView.showDoneButton();
		((MainActivity)getContext()).filterView.showDoneButton();
		setVisibility(INVISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event stops touches from reaching the views underneath while
		// the hint is shown.
		return true;
	}

	public void showHintType(ActionHintType hintType) {
		((MainActivity)getContext()).contentView.hideDoneButton();
		((MainActivity)getContext()).filterView.hideDoneButton();
		setVisibility(VISIBLE);
		// Any other hint type shows the overlay but leaves both containers as they were.
		switch (hintType) {
			case Drag_Move:
				removeSizeContainer.setVisibility(INVISIBLE);
				moveContainer.setVisibility(VISIBLE);
				break;
			case Drag_RemoveSize:
				removeSizeContainer.setVisibility(VISIBLE);
				moveContainer.setVisibility(INVISIBLE);
				break;
			default:
				break;
		}
	}
}
