/*
 * Record button that turns press and swipe gestures into photo and recording commands for a
 * Delegate. A touch on the inner button starts a RecordPressWaiter thread, whose ticks go through
 * onPressTick and add 100 ms each to pressDuration. On release, ACTION_UP compares the vertical
 * travel with moveThreshold and the press length with longPressMillis. From these it chooses to
 * capture a photo, stop recording, or lock into hands-free recording. In the locked state, the
 * next tap stops the recording and animates the button back to its rest position.
 */
package com.renrirel.milo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirel.cn.R;

public class RecordButton extends LinearLayout implements View.OnTouchListener {
	private final String tag = "RecordButton";
	boolean logEnabled = true;
	/**
	 * A press counts as long only when pressDuration is strictly greater than this value.
	 */
	final int longPressMillis = 400;
	/**
	 * Upward travel, in raw screen pixels, needed to lock recording.
	 */
	private final int moveThreshold = 50;
	private ImageView outlineView;
	private ImageView backgroundView;
	private FrameLayout buttonView;
	/**
	 * Rest Y of the inner button, captured at first layout and restored by onPause and by stopping
	 * a locked recording.
	 */
	private float originalY;
	/**
	 * True while recording is locked after a swipe up; isUp returns this value.
	 */
	private boolean recording = false;
	/**
	 * Set by the first measure; onPause does nothing before this, so it never uses an unset
	 * originalY.
	 */
	private boolean recordButtonMeasured;
	private boolean firstLayout = true;
	private float touchDownY;
	/**
	 * Set on ACTION_DOWN and cleared when the release is handled.
	 */
	boolean pressing;
	/**
	 * Milliseconds the current press has lasted, counted by RecordPressWaiter's ticks.
	 */
	int pressDuration;
	private final float startOffset = 0;
	/**
	 * Starts at 0 and is reset to 0 on release and on pause.
	 */
	int dragOffset = (int)startOffset;
	private long touchDownTime = 0;
	private long recordStartTime = 0;
	Delegate delegate;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.main_record_button_bg_height));
		setLayoutParams(viewParams);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.record_button, this, true);
		setBackgroundColor(Color.WHITE);
		this.buttonView = (FrameLayout)findViewById(R.id.record_button);
		this.outlineView = (ImageView)findViewById(R.id.record_button_outline);
		this.backgroundView = (ImageView)findViewById(R.id.record_button_bg);

		// The listener is attached to the inner button, not to this layout.
		this.buttonView.setOnTouchListener(this);
	}

	final void showRecordingState() {
		setBackgroundResource(R.drawable.main_rec_btn_bg);
		this.outlineView.setVisibility(View.VISIBLE);
		this.backgroundView.setImageResource(R.drawable.main_rec_btn_rec);		
		Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
		this.outlineView.startAnimation(blinkAnimation);
	}

	/**
	 * Animates the button's Y over 300 ms. The visual state changes at once rather than when the
	 * animation ends: a target of 0 means the recording look, and any other target resets it.
	 */
	private void animateButtonTo(float y) {		
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this.buttonView, "Y", y);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.play(yAnimator);
		animatorSet.start();
		
		if (y == 0) showRecordingState();
		else resetState();		
	}

	private void resetState() {
		setBackgroundColor(Color.WHITE);
		this.outlineView.setVisibility(INVISIBLE);
		this.backgroundView.setImageResource(R.drawable.main_rec_btn_nor);
		this.outlineView.clearAnimation();
	}
	
	public boolean isPress() {
		return pressing;
	}
	
	public boolean isUp() {
		return recording;
	}

	/**
	 * Four ticks reach 400, which is not yet a long press; the fifth tick makes 500, which is.
	 */
	static void onPressTick(RecordButton button) {
		button.pressDuration += 100;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
		super.onLayout(changed, l, t, r, b);
		// Capturing only on the first layout stops later button moves from overwriting the rest
		// position.
		if (this.firstLayout) {
			this.firstLayout = false;
			this.originalY = this.buttonView.getY();  
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.recordButtonMeasured = true;
	}
	
	/**
	 * Returns the button to rest and clears all gesture flags without telling the delegate.
	 */
	public void onPause() {
		if (this.recordButtonMeasured) {
			this.dragOffset = 0;
			this.recording = false;
			this.pressing = false;
			this.buttonView.setY(this.originalY);
			resetState();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener sits on the inner button view, so a disabled record button (camera switch)
		// ignores touches here.
		if (!isEnabled()) return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y is in screen coordinates, so moving the button doesn't change the comparison
			// made on release.
			this.touchDownY = event.getRawY();
			this.touchDownTime = System.currentTimeMillis();
			this.pressDuration = 0;
			// While recording is locked, a new press neither sets pressing nor starts a waiter, so
			// its release reaches the recording branch.
			if (!this.recording) {
				this.pressing = true;				
				new Thread(new RecordPressWaiter(this)).start();
			}
			return true;
		case MotionEvent.ACTION_UP:
			
			float upY = event.getRawY();
			long upTime = System.currentTimeMillis();
			long touchTime = upTime - this.touchDownTime;
			this.dragOffset = 0;
			if (this.pressing && (false == this.recording)) {
				// A finger that ends lower than it started is handled like a plain release.
				if (this.touchDownY < upY) {
					//down
					this.pressing = false;
					resetState();
					if (this.pressDuration > this.longPressMillis) {
						if (this.delegate != null) this.delegate.recordStop();
						if (this.logEnabled) Log.d(this.tag, " stopRecording ");
					} else {
						if (this.delegate != null) this.delegate.capturePhoto();	
						if (this.logEnabled) Log.d(this.tag, " capturePhoto ");
					}	
				} else if (this.touchDownY == upY || touchDownY - upY < moveThreshold) {
					this.pressing = false;
					resetState();
					if (this.pressDuration > this.longPressMillis) {
						if (this.delegate != null) this.delegate.recordStop();
						if (this.logEnabled) Log.d(this.tag, " stopRecording ");
					} else {
						if (this.delegate != null) this.delegate.capturePhoto();	
						if (this.logEnabled) Log.d(this.tag, " capturePhoto ");
					}
				} else if (touchDownY > upY + moveThreshold) {
					// swiped up far enough: keep recording hands-free
					this.recording = true;
					this.pressing = false;
					this.recordStartTime = System.currentTimeMillis();
					animateButtonTo(0);
					// recordStart is sent here only when the press was not a long one; after a
					// long press it is not sent from this branch.
					if (this.delegate != null && this.pressDuration <= this.longPressMillis) this.delegate.recordStart();	
					if (this.logEnabled) Log.d(this.tag, " up startRecording ");
				}
			} else if (this.recording) {
				// Stops unless the finger rose 5 px or more. From 800, a release at 797 stops (795
				// < 797), while a release at 790 is ignored.
				if (this.touchDownY == upY || this.touchDownY - 5 < upY) {
					this.recording = false;
					this.pressing = false;
					animateButtonTo(this.originalY);
					if (this.delegate != null) this.delegate.recordStop();
					if (this.logEnabled) Log.d(this.tag, " stopRecording ");
				}
			} else {
				return false;
			}
			// Every handled release still returns false.
			return false;
		default:
			return false;
		}
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	public interface Delegate {
		void capturePhoto();
		void recordStart();
		void recordStop();
	}
}
