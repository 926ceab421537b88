/*
 * Checks that MLRecordData appends each frame to the record file in the background and that
 * getPixelBuffer(i) reads the i-th 460800-byte frame back. Timestamps and the front-camera flag
 * are kept as given. Each frame is filled with its own byte (1, 2 or 3), so a read shows which
 * slot it came from.
 */
package com.renrirel.milokit.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrirel.milokit.utils.MLFilePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MLRecordDataTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void framesAreAppendedAndReadBackByIndex() throws Exception {
        MLFilePath.createInstance(RuntimeEnvironment.getApplication());
        MLFilePath.MILO_RECORD = tmp.getRoot() + "/milo.record";
        MLRecordData[] records = new MLRecordData[3];
        for (int i = 0; i < 3; i++) {
            byte[] frame = new byte[640 * 480 * 3 / 2];
            Arrays.fill(frame, (byte) (i + 1));
            // No tracker data, timestamps 0, 33 and 66, and only record 1 not marked as from the
            // front camera.
            records[i] = new MLRecordData(frame, null, null, 33 * i, i != 1);
        }
        File file = new File(MLFilePath.MILO_RECORD);
        // Polls for up to 2000 × 10 ms, idling the looper each time, until all three frames are in
        // the file.
        for (int i = 0; i < 2000 && file.length() < 3 * 460800; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3 * 460800, file.length());
        // Reads in reverse order, so each read depends only on its index and not on reading in
        // sequence.
        for (int i = 2; i >= 0; i--) {
            byte[] read = records[i].getPixelBuffer(i);
            assertEquals(460800, read.length);
            assertEquals(i + 1, read[0]);
            assertEquals(i + 1, read[460799]);
        }
        // Record 2 was given 33 × 2.
        assertEquals(66, records[2].getTimeStamp());
        assertFalse(records[1].isFromFrontCamera());
    }
}
