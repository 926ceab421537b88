/*
 * Pushes one tiny NV21 preview frame through GPUImageRenderer under the RecordingGLES20 shadow. It
 * then reads back the pixels the renderer uploaded as a texture and the draw calls it made. It
 * also runs GPUImageNativeLibrary.YUVCompose on those pixels with an overlay to check alpha
 * blending. The surface is created and sized before the frame arrives, and onDrawFrame follows
 * onPreviewFrame because the upload is inspected only after the draw.
 */
package com.renrirel.gpuimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class GPUImageRendererTest {

    @Before
    public void setUp() {
        // RecordingGLES20 keeps its records in static fields, so they are cleared before each
        // test; otherwise one test's uploads and draws would show up in the next.
        RecordingGLES20.reset();
    }

    /** An int pixel as its bytes in memory, the order GL and Bitmap read them in. */
    static byte[] bytes(int pixel) {
        // Native byte order gives the bytes as they lie in memory, R, G, B, A, so the comparison
        // does not depend on the platform's endianness.
        return ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(pixel).array();
    }

    static void assertRgba(int pixel, int r, int g, int b, int a) {
        assertArrayEquals(new byte[]{(byte) r, (byte) g, (byte) b, (byte) a}, bytes(pixel));
    }

    /** A camera frame (NV21) reaches GL as RGBA through the pixel library, and an overlay is laid on it by alpha. */
    @Test
    public void previewFrameIsDrawnAsRgbaAndAnOverlayIsLaidOnItByAlpha() {
        // 4x2 NV21: the left 2x2 block grey (Y 126, V/U 128), the right one red (Y 81, V 240, U 90).
        byte[] nv21 = {126, 126, 81, 81, 126, 126, 81, 81, (byte) 128, (byte) 128, (byte) 240, 90};
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to 4x2 to match the twelve-byte frame: 8 Y bytes followed by one
        // V/U pair per 2x2 block.
        parameters.setPreviewSize(4, 2);
        camera.setParameters(parameters);
        GPUImageRenderer renderer = new GPUImageRenderer(new GPUImageFilter());
        final byte[][] delegated = new byte[1][];
        renderer.setDelegate(new GPUImage.GPUImageDelegate() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                delegated[0] = data;
            }
        });
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 3, 4);

        renderer.onPreviewFrame(nv21, camera);
        renderer.onDrawFrame(null);

        // The delegate receives the very array that was passed in, not a copy.
        assertSame(nv21, delegated[0]);
        int[] pixels = RecordingGLES20.texturePixels;
        assertEquals(8, pixels.length);
        // With a width of 4 the pixels run row by row: indices 0, 1, 4, 5 are the left two columns
        // of both rows, and 2, 3, 6, 7 are the right two.
        for (int i : new int[]{0, 1, 4, 5}) {
            assertRgba(pixels[i], 128, 128, 128, 255);
        }
        for (int i : new int[]{2, 3, 6, 7}) {
            assertRgba(pixels[i], 255, 0, 0, 255);
        }
        // A single glDrawArrays of 4 vertices means the one filter draws its quad once.
        assertEquals(Arrays.asList("arrays 4"), RecordingGLES20.draws);

        // On that frame: a clear overlay pixel keeps the frame, an opaque one covers it, a half one blends.
        int[] overlay = new int[8], out = new int[8];
        overlay[1] = ByteBuffer.wrap(new byte[]{0, 0, (byte) 200, (byte) 255}).order(ByteOrder.nativeOrder()).getInt();
        overlay[4] = ByteBuffer.wrap(new byte[]{(byte) 255, 0, 0, (byte) 128}).order(ByteOrder.nativeOrder()).getInt();
        // The overlay pixels left at 0 are fully clear; only indices 1 and 4 are set.
        GPUImageNativeLibrary.YUVCompose(pixels, overlay, out);
        assertRgba(out[0], 128, 128, 128, 255);
        assertRgba(out[1], 0, 0, 200, 255);
        // Half alpha (128) blends: red 255 × 128/255 + 128 × 127/255 ≈ 192, and green and blue 128
        // × 127/255 ≈ 64, while alpha stays 255.
        assertRgba(out[4], 192, 64, 64, 255);
    }
}
