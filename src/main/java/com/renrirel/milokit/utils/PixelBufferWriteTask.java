/*
 * Background MLAsyncTask that appends one byte buffer to the record file; the path comes from
 * MLFilePath and doInBackground yields null.
 */
package com.renrirel.milokit.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

final class PixelBufferWriteTask extends MLAsyncTask {
    PixelBufferWriteTask(byte[] data) {
        super();
        this.data = data;
    }

    final byte[] data;

    // Appends the buffer to the end of the record file
    private Void writeToRecord() {
        try {
            File file = new File(MLFilePath.getInstance().MILO_RECORD);
            if (!file.exists()) {
                file.createNewFile();
            }

            RandomAccessFile f = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes the write land after existing frames;
            // file.length() is 0 for a new file.
            f.seek(file.length());
            FileChannel ch = f.getChannel();
            ch.write(ByteBuffer.wrap(this.data));
            ch.close();
            f.close();
        } catch (IOException e) {
            // An IOException is only printed; the task still returns null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return writeToRecord();
    }
}
