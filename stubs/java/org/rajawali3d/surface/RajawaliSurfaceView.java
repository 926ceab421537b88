package org.rajawali3d.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import org.rajawali3d.renderer.RajawaliRenderer;

/**
 * Stand-in for Rajawali's RajawaliSurfaceView (not the real library). It opens no GL context:
 * from setSurfaceRenderer until onPause or detaching, and again after onResume or attaching, a
 * frame thread of its own hands the renderer a frame at the frame rate. The view's size is passed
 * on as the surface size.
 */
public class RajawaliSurfaceView extends GLSurfaceView {

    protected double mFrameRate = 60;
    protected RajawaliRenderer mRenderer;
    private volatile Thread mFrameThread;

    public RajawaliSurfaceView(Context context) {
        super(context);
    }

    public void setFrameRate(double frameRate) {
        mFrameRate = frameRate;
    }

    /** Ignored: frames come at the frame rate in either mode. */
    @Override
    public void setRenderMode(int renderMode) {
    }

    public void setTransparent(boolean transparent) {
        if (transparent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    /**
     * A second call just swaps renderers here; Rajawali's, through GLSurfaceView.setRenderer,
     * throws IllegalStateException.
     */
    public void setSurfaceRenderer(RajawaliRenderer renderer) {
        mRenderer = renderer;
        if (getWidth() > 0 && getHeight() > 0) {
            renderer.onRenderSurfaceSizeChanged(getWidth(), getHeight());
        }
        startFrames();
    }

    @Override
    public synchronized void onPause() {
        Thread thread = mFrameThread;
        mFrameThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void onResume() {
        startFrames();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFrames();
    }

    /** As with GLSurfaceView, frames stop when the view leaves its window. */
    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRenderer != null && w > 0 && h > 0) {
            mRenderer.onRenderSurfaceSizeChanged(w, h);
        }
    }

    private synchronized void startFrames() {
        if (mRenderer == null || mFrameThread != null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mFrameThread == Thread.currentThread()) {
                    mRenderer.onRenderFrame();
                    try {
                        Thread.sleep((long) (1000 / mFrameRate));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "RajawaliFrames");
        thread.setDaemon(true);
        mFrameThread = thread;
        thread.start();
    }
}
