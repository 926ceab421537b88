/*
 * Runs on a java.util.Timer thread and only forwards work to DetailHintView's handler, which runs
 * pagingRunnable on the handler's own thread.
 */
package com.renrirel.milo.view.detailfragment;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer threads cannot touch views, so each tick posts the slide step to the paging handler;
 * after stopPaging the handler is gone and the tick does nothing.
 */
final class SlideTimerTask extends TimerTask {
	final DetailHintView hintView;

	SlideTimerTask(DetailHintView hintView) {
		this.hintView = hintView;
	}

	@Override
	public final void run() {
		// The handler is read once, so the null check and the post use the same handler.
		Handler handler = hintView.handler;
		if (handler != null) {
			handler.post(hintView.pagingRunnable);
		}
	}
}
