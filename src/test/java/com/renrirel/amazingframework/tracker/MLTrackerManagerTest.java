/*
 * Drives the MLTrackerManager from shareManager through two frames and checks the frame data it
 * returns when nothing is tracked: mode None, no success or face, a bound equal to the input size,
 * and fixed default arrays. It then checks that the object-centre listener is called once, with
 * the very frame object that processBuffer returned. Last, it checks that each frame's points,
 * pose, calibration points and object rect are new objects, so a caller's changes to one frame do
 * not reach the next.
 */
package com.renrirel.amazingframework.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.renrirel.amazingframework.utils.FitConfig;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.SpaceMirror;
import com.renrirel.amazingframework.utils.SpaceRotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs on the tracker's stand-in libraries (stubs/jni), an engine without a licence. */
@RunWith(RobolectricTestRunner.class)
public class MLTrackerManagerTest {

    @Test
    public void unlicensedEngineTracksNothingAndHandsOutCopies() throws Exception {
        // The video format is set before any buffer is processed, and the bound asserted below
        // equals its 640x480 input size rather than the 480x640 second size.
        MLTrackerManager manager = MLTrackerManager.shareManager();
        manager.updateVideoFormat(new MLVideoInfo(MLPixelFormat.YUV, new MLSize(640, 480), new MLSize(480, 640),
                SpaceMirror.Vertical, SpaceRotation.Angle90, FitConfig.aspectFillAlignCenter()));

        final List<MLTrackerFrameData> heard = new ArrayList<>();
        manager.setObjectTrackerCenter(new MLPoint(240, 320), new MLTrackerManager.ObjectCenterDidSetListener() {
            @Override
            public void handleDidSetObjectCenter(MLTrackerFrameData data) {
                heard.add(data);
            }
        });
        // The buffer holds 640 × 480 × 1.5 = 460800 bytes, one frame at the input size set above.
        MLTrackerFrameData first = manager.processBuffer(new byte[460800]);

        assertEquals(MLTrackerMode.None, first.trackerMode);
        assertFalse(first.trackerSuccess);
        assertFalse(first.hasFace);
        assertFalse(first.trackerSwitching);
        // The bound is compared as x, y, width, height with zero tolerance.
        assertArrayEquals(new float[] {0, 0, 640, 480},
                new float[] {first.bound.x, first.bound.y, first.bound.width, first.bound.height}, 0);
        assertEquals(0, first.objectRect.width, 0);
        assertEquals(78, first.facePoints.length);
        float[] pose = new float[6];
        Arrays.fill(pose, -1);
        assertArrayEquals(pose, first.facePose, 0);
        assertArrayEquals(new float[28], first.expressions, 0);
        // The object-centre listener hears the next frame only.
        assertEquals(1, heard.size());
        assertSame(first, heard.get(0));

        // Writing into the first frame's point, pose and calibration arrays, and then finding the
        // defaults in the second frame, shows that the two frames share none of these objects.
        first.facePoints[0].x = 99;
        first.facePose[0] = 99;
        first.calibrateModel.points[0].screenX = 99;
        MLTrackerFrameData second = manager.processBuffer(new byte[460800]);
        // The listener count stays at 1, so setting the centre yields one callback and not one per
        // frame.
        assertEquals(1, heard.size());
        assertEquals(0, second.facePoints[0].x, 0);
        assertEquals(-1, second.facePose[0], 0);
        assertEquals(0, second.calibrateModel.points[0].screenX, 0);
        assertNotSame(first.objectRect, second.objectRect);
    }
}
