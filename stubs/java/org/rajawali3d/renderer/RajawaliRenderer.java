package org.rajawali3d.renderer;

import android.content.Context;
import android.os.SystemClock;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.scene.RajawaliScene;

/**
 * Stand-in for Rajawali's renderer base (not the real library). It keeps one scene and one camera
 * and gets a frame from RajawaliSurfaceView's frame thread: the first frame creates the scene
 * (initScene), every frame calls onRender. It draws nothing.
 */
public abstract class RajawaliRenderer {

    private final RajawaliScene mScene = new RajawaliScene();
    private final Camera mCamera = new Camera();
    private boolean mSceneInitialized = false;
    private long mLastFrameTime;

    public RajawaliRenderer(Context context) {
        TextureManager.getInstance().setContext(context);
    }

    public RajawaliScene getCurrentScene() {
        return mScene;
    }

    public Camera getCurrentCamera() {
        return mCamera;
    }

    /** Called once, on the frame thread, before the first frame. */
    protected abstract void initScene();

    /**
     * Sets only the camera projection; Rajawali also sets the GL viewport.
     */
    public void onRenderSurfaceSizeChanged(int width, int height) {
        mCamera.setProjectionMatrix(width, height);
    }

    /** One frame, on the frame thread. */
    public void onRenderFrame() {
        long now = SystemClock.elapsedRealtime();
        if (!mSceneInitialized) {
            mSceneInitialized = true;
            mLastFrameTime = now;
            initScene();
        }
        onRender(now, (now - mLastFrameTime) / 1000.0);
        mLastFrameTime = now;
    }

    /** Draws the scene, which here means nothing. */
    protected void onRender(long elapsedRealtime, double deltaTime) {
    }
}
