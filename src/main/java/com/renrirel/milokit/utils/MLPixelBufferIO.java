/*
 * Reads and writes fixed 460800-byte frames in the record file, where frame n starts at byte
 * 460800 × n.
 */
package com.renrirel.milokit.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MLPixelBufferIO {
    /**
     * On any IOException, such as reading past the file end, the exception is dropped and the
     * array is returned zero-filled or partly filled.
     */
    public static byte[] readPixelBuffer(int readPosition) {
        byte[] pixelBuffer = new byte[460800];
        try {
            File file = new File(MLFilePath.getInstance().MILO_RECORD);
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(460800 * readPosition);
            randomAccessFile.readFully(pixelBuffer, 0, 460800);
            randomAccessFile.close();
        } catch (IOException e) {

        }
        return pixelBuffer;
    }

    /**
     * Appends the frame asynchronously through PixelBufferWriteTask, so it may not be readable
     * right after this returns.
     */
    public static void writePixelBuffer(byte[] pixelBuffer) {
        new PixelBufferWriteTask(pixelBuffer).execute();
    }
}
