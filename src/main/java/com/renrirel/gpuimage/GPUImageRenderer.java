/*
 * Turns NV21 frames into a filtered picture on a GLSurfaceView. The preview callback, or any
 * caller of renderFrame, leaves the newest frame in a slot guarded by this object's lock. Each
 * onDrawFrame takes that frame, converts it to RGBA natively, uploads it into one reused texture
 * and has the filter draw it over the quad from GPUImageModel. GL work asked for from other
 * threads, such as swapping the filter or making the preview's SurfaceTexture, is queued in
 * runOnDraw and run at the start of the next draw. Photo reads are queued in runOnDrawEnd and run
 * after the filter has drawn.
 */
package com.renrirel.gpuimage;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.renrirel.amazingframework.utils.MLSize;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest NV21 frame (camera preview or recorded) through the filter. Frames are
 * converted to RGBA by the native library and uploaded as a texture on the GL thread; the quad
 * and its texture coordinates come from GPUImageModel.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    private GPUImageFilter filter;
    /**
     * Tasks queued from any thread and run on the GL thread at the start of the next onDrawFrame,
     * before the frame upload.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * Tasks run after the filter has drawn, so a glReadPixels in them sees the finished picture.
     */
    private final LinkedList<Runnable> runOnDrawEnd = new LinkedList<>();

    /**
     * The texture that frames are uploaded into. It is NO_TEXTURE until the first frame arrives,
     * and is reset on a frame size change so that a texture of the new size is made.
     */
    private int glTextureId = OpenGlUtils.NO_TEXTURE;
    private SurfaceTexture surfaceTexture;
    private IntBuffer glRgbBuffer;
    /**
     * Newest frame not yet drawn, with its size. renderFrame writes it and uploadPendingFrame
     * clears it, both under this object's lock.
     */
    private byte[] pendingFrame;
    private int pendingWidth, pendingHeight;

    private int outputWidth, outputHeight;
    /**
     * Frame size the texture and model were last made for. The 640 x 480 start lets the model be
     * built before any frame has arrived.
     */
    private int imageWidth = 640, imageHeight = 480;
    private GPUImage.CameraPosition cameraPosition = GPUImage.CameraPosition.Front;
    private GPUImageModel mModel;
    private FloatBuffer glCubeBuffer, glTextureBuffer;

    private GPUImage.GPUImageDelegate delegate;
    private GPUImage.GPUImageRenderingDelegate compositionDelegate;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
        // The model is built now from the default frame size, so the quad buffers exist before the
        // first draw.
        adjustImageScaling();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The filter's program is built here because the GL context is current only from this call
        // on.
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The program is made current before onOutputSizeChanged, which may set uniforms on it;
        // the model is then rebuilt for the new surface size.
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll(runOnDraw);
        // The pending frame is uploaded after the queued tasks, so a filter swapped in by
        // runOnDraw already draws this frame.
        uploadPendingFrame();
        filter.onDraw(glTextureId, glCubeBuffer, glTextureBuffer);
        runAll(runOnDrawEnd);
        if (compositionDelegate != null) {
            // With a composition delegate set, every frame is read back, which is a full-surface
            // copy per draw.
            compositionDelegate.gpuImageDidRendering(readPixels());
        }
        if (surfaceTexture != null) {
            // The SurfaceTexture's image is latched here, but its texture is not the one handed to
            // the filter; the drawn pixels come from the preview callback's bytes.
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera's parameters on every frame, so a preview size change
        // reaches the next upload.
        Camera.Size size = camera.getParameters().getPreviewSize();
        renderFrame(data, size.width, size.height);
        if (delegate != null) {
            delegate.onPreviewFrame(data, camera);
        }
    }

    /** Keeps the frame to be drawn next; a newer frame replaces one not drawn yet. */
    public void renderFrame(byte[] nv21, int width, int height) {
        // Only the array reference is kept, so the caller must not write into it again before the
        // next draw has read it.
        synchronized (this) {
            pendingFrame = nv21;
            pendingWidth = width;
            pendingHeight = height;
        }
    }

    private void uploadPendingFrame() {
        byte[] frame;
        int width, height;
        // The frame is taken and the slot cleared under the lock, so a frame arriving during the
        // conversion is kept for the next draw instead of being lost.
        synchronized (this) {
            frame = pendingFrame;
            width = pendingWidth;
            height = pendingHeight;
            pendingFrame = null;
        }
        // No new frame since the last draw: the texture keeps the old picture and the filter draws
        // it again.
        if (frame == null) {
            return;
        }
        // The RGBA buffer holds one int per pixel and is reused while the pixel count stays the
        // same; for example, 640 x 480 needs 307200 ints.
        if (glRgbBuffer == null || glRgbBuffer.capacity() != width * height) {
            glRgbBuffer = IntBuffer.allocate(width * height);
        }
        GPUImageNativeLibrary.YUVtoRBGA(frame, width, height, glRgbBuffer.array());
        // A size change deletes the old texture, since glTexSubImage2D can only write within the
        // texture's existing size; loadTexture then makes a fresh one.
        if ((width != imageWidth || height != imageHeight) && glTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
            glTextureId = OpenGlUtils.NO_TEXTURE;
        }
        glTextureId = OpenGlUtils.loadTexture(glRgbBuffer, width, height, glTextureId);
        // The new size is stored after the upload and the model is rebuilt before the filter
        // draws, so the quad and uvs fit the new frame's shape from this draw on.
        if (width != imageWidth || height != imageHeight) {
            imageWidth = width;
            imageHeight = height;
            adjustImageScaling();
        }
    }

    /** Reads the next drawn frame back and hands it to the handler on the GL thread. */
    public void takePhoto(final GPUImage.GPUImageRenderingDelegate handler) {
        // The read runs after the filter's draw in the next frame; if no draw happens, the handler
        // is never called.
        runOnDrawEnd(new Runnable() {
            @Override
            public void run() {
                handler.gpuImageDidRendering(readPixels());
            }
        });
    }

    private int[] readPixels() {
        // Reads the whole surface as RGBA bytes packed into ints. GL counts rows from the bottom,
        // so the first row returned is the bottom of the picture.
        IntBuffer pixels = IntBuffer.allocate(outputWidth * outputHeight);
        GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        return pixels.array();
    }

    /** Starts the preview into a texture made on the GL thread; the frames come to onPreviewFrame. */
    public void setUpSurfaceTexture(final Camera camera) {
        // The callback is set at once, but the texture the preview needs is made on the GL thread
        // at the next draw, and only then is the preview started.
        camera.setPreviewCallback(this);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                surfaceTexture = new SurfaceTexture(textures[0]);
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    // A failure to start the preview is only printed; no frames then arrive and
                    // the last picture stays on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /** The old filter is released and the new one built on the GL thread before the next draw. */
    public void setFilter(final GPUImageFilter newFilter) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The old filter is destroyed on the GL thread, where its GL objects live, before
                // the new one is initialised and given the current position and surface size.
                GPUImageFilter oldFilter = filter;
                filter = newFilter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                filter.setCameraPosition(cameraPosition);
                filter.init();
                GLES20.glUseProgram(filter.getProgram());
                filter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    /** The filter takes the new position on the GL thread, between two draws. */
    public void setCameraPosition(GPUImage.CameraPosition position) {
        // The field is set at once so that a filter swapped in later picks it up too. The queued
        // task reads the field when it runs, so the filter gets the latest position.
        cameraPosition = position;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                filter.setCameraPosition(cameraPosition);
            }
        });
    }

    /**
     * Rebuilds the model from the frame size, the surface size (portrait 3:4 of the frame until
     * the surface is known) and the camera position, and takes its quad and uvs.
     */
    public void adjustImageScaling() {
        // Until the surface size is known, the target is the frame turned to portrait; for
        // example, 640 x 480 gives 480 x 640.
        float width = outputWidth > 0 ? outputWidth : imageHeight;
        float height = outputHeight > 0 ? outputHeight : imageWidth;
        GPUImageModel model = new GPUImageModel(new MLSize(imageWidth, imageHeight), new MLSize(width, height), cameraPosition);
        glCubeBuffer = model.getVertexBuffer();
        glTextureBuffer = model.getUVBuffer();
        mModel = model;
    }

    public GPUImageModel getmModel() {
        return mModel;
    }

    public void setDelegate(GPUImage.GPUImageDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCompositionDelegate(GPUImage.GPUImageRenderingDelegate delegate) {
        compositionDelegate = delegate;
    }

    private void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    private void runOnDrawEnd(Runnable runnable) {
        synchronized (runOnDrawEnd) {
            runOnDrawEnd.add(runnable);
        }
    }

    private void runAll(LinkedList<Runnable> queue) {
        synchronized (queue) {
            // The loop runs until the queue is empty, so a task that a running task adds to this
            // queue runs in the same draw.
            while (!queue.isEmpty()) {
                queue.removeFirst().run();
            }
        }
    }
}
