package com.renrirel.milokit.record;

import com.renrirel.amazingframework.tracker.MLTrackerMode;

/**
 * Told whenever the tracker mode of a preview frame differs from the previous frame's.
 */
public interface MLCameraFragment$MLCameraTrackerManager {
    public void changedTrackerMode(MLTrackerMode trackerMode);
}
