/*
 * Wraps float arrays in the direct, native-order buffers that GL vertex calls need.
 */
package com.renrirel.gpuimage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageUtils {
    /** A direct, native-order buffer holding the values, positioned at 0, as GL reads it. */
    public static FloatBuffer getFloatBuffer(float[] values) {
        // Direct memory is used because GL reads it outside the Java heap; each float takes four
        // bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
