/*
 * Moves the shared tracker manager's object-tracking center to the given point for the given 3D
 * view, wrapped as a Runnable so it can be posted to another thread.
 */
package com.renrirel.milokit.accessory;

import com.renrirel.amazingframework.tracker.MLTrackerManager;
import com.renrirel.amazingframework.utils.MLPoint;

/**
 * <p>
 * Tracker 의 중심점을 변경하는 Runner 입니다.
 * </p>
 *
 */
final class SetTrackerCenterRunnable implements Runnable {
    final MLAccessory3DView view;
    final MLPoint point;

    SetTrackerCenterRunnable(MLAccessory3DView accessory3DView, MLPoint mlPoint) {
        this.view = accessory3DView;
        this.point = mlPoint;
    }

    public final void run() {
        MLTrackerManager.shareManager().setObjectTrackerCenter(this.point, this.view);
    }
}
