/*
 * Owns one GPUImageRenderer, attaches it to a GLSurfaceView, and keeps the current filter in step
 * with it. Camera setup switches the view to continuous rendering and hands the camera and its
 * position to the renderer; otherwise a frame is drawn only when requestRender is called.
 * setGLSurfaceView has to come before setUpCamera, which uses the view without a null check.
 */
package com.renrirel.gpuimage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Joins a GLSurfaceView, its renderer and the current filter: camera frames (or recorded frames
 * handed to the renderer) are drawn through the filter on the view's GL thread.
 */
public class GPUImage {

    /** The camera a frame comes from; it picks the mirror and rotation that GPUImageModel applies. */
    public enum CameraPosition {
        Front,
        Back,
        Nexus6PFront
    }

    /** Where a mask filter draws, told from the first vertex of the quad that it is given. */
    public enum MaskPosition {
        UnKnown,
        FrontSingleFilter,
        BackSingleFilter,
        GroupFilter,
        Nexus6PFrontSingleFilter
    }

    /** Gets each camera preview frame (NV21) after the renderer has taken it. */
    public interface GPUImageDelegate {
        void onPreviewFrame(byte[] data, Camera camera);
    }

    /** Gets the pixels read back from a drawn frame: RGBA, surface sized, bottom row first. */
    public interface GPUImageRenderingDelegate {
        void gpuImageDidRendering(int[] rgba);
    }

    /**
     * Created once around the first filter and used for the whole life of this object.
     */
    private final GPUImageRenderer renderer;
    /**
     * Null until setGLSurfaceView is called; requestRender does nothing while it is null.
     */
    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
        filter = new GPUImageFilter();
        renderer = new GPUImageRenderer(filter);
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        // 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, matching the RGBA_8888
        // surface format.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setRenderer(renderer);
        // The view draws only on request until setUpCamera switches it to continuous mode, so the
        // first frame is requested right away.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    public void setDelegate(GPUImageDelegate delegate) {
        renderer.setDelegate(delegate);
    }

    /** Every drawn frame is read back and handed to the delegate (video composition). */
    public void setCompositionDelegate(GPUImageRenderingDelegate delegate) {
        renderer.setCompositionDelegate(delegate);
    }

    /**
     * Streams the camera's preview through the renderer. A mirrored (front) camera whose display
     * orientation is 270 is mounted the other way round, as on the Nexus 6P.
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // flipHorizontal alone separates back from front; e.g. a mirrored camera at 90 degrees is
        // Front, at 270 it is Nexus6PFront, and an unmirrored camera is Back at any angle.
        CameraPosition position = !flipHorizontal ? CameraPosition.Back
                : degrees == 270 ? CameraPosition.Nexus6PFront : CameraPosition.Front;
        prepareRenderForCamera(position);
        renderer.adjustImageScaling();
        renderer.setUpSurfaceTexture(camera);
    }

    public void prepareRenderForCamera(CameraPosition position) {
        renderer.setCameraPosition(position);
    }

    public void setFilter(GPUImageFilter filter) {
        // The field and the renderer get the same filter, so getFilter returns what is drawn; a
        // redraw is requested so the change shows even in on-request mode.
        this.filter = filter;
        renderer.setFilter(filter);
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public GPUImageRenderer getRenderer() {
        return renderer;
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }
}
