/*
 * Each construction writes its pixel buffer to the record file at once, so a frame's slot is fixed
 * by the order in which records are created. The instance itself keeps only the render-space
 * tracker data, the duration and the camera flag, and it reads pixels back by slot index on
 * request.
 */
package com.renrirel.milokit.record;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.milokit.utils.MLPixelBufferIO;

/**
 * One recorded preview frame. The 640x480 NV21 pixels go to the record file (one 460800-byte
 * slot a frame, appended in recording order); the tracker data, the frame's duration and the
 * camera side stay in memory.
 */
public class MLRecordData {
    private final MLTrackerFrameData trackerFrameData;
    private final int timeStamp;
    private final boolean fromFrontCamera;

    /**
     * renderData is the frame's tracker data in render space, trackerData the same frame in
     * tracker space; duration is the time since the previous frame in milliseconds.
     */
    public MLRecordData(byte[] pixelBuffer, MLTrackerFrameData renderData, MLTrackerFrameData trackerData, int duration, boolean fromFrontCamera) {
        // The write happens inside the constructor, so even a record that is later discarded
        // leaves its frame in the file.
        MLPixelBufferIO.writePixelBuffer(pixelBuffer);
        // trackerData is not stored; only the render-space data is kept.
        this.trackerFrameData = renderData;
        // The field named timeStamp holds the duration, not an absolute time. getTimeStamp widens
        // it to long.
        this.timeStamp = duration;
        this.fromFrontCamera = fromFrontCamera;
    }

    /** Milliseconds since the previous frame. */
    public long getTimeStamp() {
        return timeStamp;
    }

    /** Reads back the frame stored in slot index of the record file. */
    public byte[] getPixelBuffer(int index) {
        // The index is not tied to this record: the caller passes the slot, so any record can read
        // any frame.
        return MLPixelBufferIO.readPixelBuffer(index);
    }

    public MLTrackerFrameData getTrackerFrameData() {
        return trackerFrameData;
    }

    public boolean isFromFrontCamera() {
        return fromFrontCamera;
    }
}
