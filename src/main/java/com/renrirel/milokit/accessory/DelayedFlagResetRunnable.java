package com.renrirel.milokit.accessory;

/**
 * <p>
 * MLAccessoryScreenGestureView 의 망주 효과를 조금 더 오래 유지하기 위함입니다.
 * 즉, 반복적 터치에 대해서 hideRequested 를 계속 true 로 두기 위함입니다.
 * </p>
 *
 */
final class DelayedFlagResetRunnable implements Runnable {
    final MLAccessoryScreenGestureView view;

    DelayedFlagResetRunnable(MLAccessoryScreenGestureView accessoryScreenGestureView) {
        this.view = accessoryScreenGestureView;
    }

    public final void run() {
        try {
            // hideRequested stays true for 200 ms, so a repeated touch within that time keeps it
            // set.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.view.hideRequested = false;
    }
}
