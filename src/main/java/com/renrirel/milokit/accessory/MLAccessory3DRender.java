/*
 * Other threads change the scene only by queuing runnables such as AttachAccessoryRunnable on
 * sceneTasks, and onRender drains that queue on the render thread before drawing. initScene tells
 * the delegate, on the main thread, that the scene may be built. takePhoto sets a flag that makes
 * the next frame be read back with glReadPixels and handed to the delegate. getStickerArea
 * projects a sticker's plane into surface pixels.
 */
package com.renrirel.milokit.accessory;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Polygon2D;
import com.renrirel.milokit.utils.MLFacialPart;

import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.renderer.RajawaliRenderer;

/**
 * Renders the accessories and stickers over the camera. Each part has its own container, which
 * the view places every frame. Scene changes are queued and run on the render thread at the start
 * of the next frame.
 */
public class MLAccessory3DRender extends RajawaliRenderer {

    /**
     * accessory3DRenderDidReadyCreateScene arrives on the main thread.
     * accessory3DrenderDidRendering arrives on the render thread, with four RGBA bytes per int and
     * the bottom row first.
     */
    public interface Delegate {
        void accessory3DRenderDidReadyCreateScene();
        void accessory3DrenderDidRendering(int[] pixels);
    }

    /**
     * May stay null; a capture then still clears pendingCapture and drops the pixels.
     */
    Delegate delegate;
    /** When set, the next frame is read back and handed to the delegate. */
    public boolean pendingCapture = false;
    public Camera camera;

    /**
     * Each facial part and sticker slot has a fixed container, added to the scene once in the
     * constructor.
     */
    public Object3D hatContainer = new Object3D();
    public Object3D eyeContainer = new Object3D();
    public Object3D noseContainer = new Object3D();
    public Object3D stickerContainer = new Object3D();
    public Object3D stickerContainer2 = new Object3D();
    public Object3D foregroundContainer = new Object3D();

    /** Sizes of the two sticker slots; null while a slot is empty. */
    public MLSize size;
    public MLSize size2;

    /**
     * A thread-safe queue: any thread may add, and only onRender on the render thread takes.
     */
    private final ConcurrentLinkedQueue<Runnable> sceneTasks = new ConcurrentLinkedQueue<>();
    /**
     * The containers are shown only while both flags are true.
     */
    private boolean visible = true;
    private boolean forcedVisible = true;
    /**
     * The size used for the capture and for mapping projected points to pixels.
     */
    private int width;
    private int height;

    /**
     * The camera and containers exist from here on, since the view calibrates before the surface
     * is created. Until the surface reports its size, the display's size stands in for it.
     */
    public MLAccessory3DRender(Context context) {
        super(context);
        camera = getCurrentCamera();
        camera.setPosition(MLConfig.cameraPosition);
        camera.setRotation(MLConfig.cameraRotationAxis, MLConfig.cameraRotationValue);
        camera.setFieldOfView(MLConfig.cameraFieldOfView);
        camera.setNearPlane(MLConfig.cameraNearPlane);
        camera.setFarPlane(MLConfig.camerFarPlane);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Goes through the override, so width and height are set before the surface exists.
        onRenderSurfaceSizeChanged(metrics.widthPixels, metrics.heightPixels);

        getCurrentScene().addChild(hatContainer);
        getCurrentScene().addChild(eyeContainer);
        getCurrentScene().addChild(noseContainer);
        getCurrentScene().addChild(stickerContainer);
        getCurrentScene().addChild(stickerContainer2);
        getCurrentScene().addChild(foregroundContainer);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRenderSurfaceSizeChanged(int width, int height) {
        super.onRenderSurfaceSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void initScene() {
        // initScene is called on the render thread; posting to the main looper moves the delegate
        // call to the UI thread.
        new Handler(Looper.getMainLooper()).post(new RenderReadyNotifier(this));
    }

    @Override
    protected void onRender(long elapsedRealtime, double deltaTime) {
        Runnable task;
        // Runs until the queue is empty, so changes queued before the frame are applied in order
        // before it is drawn.
        while ((task = sceneTasks.poll()) != null) {
            task.run();
        }

        super.onRender(elapsedRealtime, deltaTime);

        // The pixels are read after super.onRender, so the buffer holds this frame; the flag is
        // cleared first, so each takePhoto call yields one capture.
        if (pendingCapture) {
            pendingCapture = false;
            // GL rows start at the bottom of the surface; the callers flip them.
            IntBuffer pixels = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            if (delegate != null) {
                delegate.accessory3DrenderDidRendering(pixels.array());
            }
        }
    }

    /** Reads back the next frame. */
    public void takePhoto() {
        // Returns at once; the pixels arrive later through the delegate.
        pendingCapture = true;
    }

    /**
     * Like the other add and remove calls, this only queues the change, which takes effect at the
     * start of the next frame.
     */
    public void addAccessory(MLFacialPart part, MLAccessory3DImage image) {
        sceneTasks.add(new AttachAccessoryRunnable(this, image, part));
    }

    public void removeAccessory(MLFacialPart part, MLAccessory3DImage image) {
        sceneTasks.add(new DetachAccessoryRunnable(this, image, part));
    }

    public void addSticker(MLStickerImage image, MLSize size, boolean primary) {
        sceneTasks.add(new AttachStickerRunnable(this, primary, image, size));
    }

    public void removeSticker() {
        sceneTasks.add(new ClearStickersRunnable(this));
    }

    public void setForeground(MLStickerImage image) {
        sceneTasks.add(new AddChildRunnable(this, image));
    }

    public void removeForeground() {
        sceneTasks.add(new RemoveForegroundChildRunnable(this));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Applied at once on the calling thread, not through the queue.
        applyVisibility();
    }

    /**
     * Hides everything while false, whatever setVisible asks for.
     */
    public void setForcedVisible(boolean visible) {
        this.forcedVisible = visible;
        applyVisibility();
    }

    private void applyVisibility() {
        // Example: setVisible(true) while forcedVisible is false leaves everything hidden.
        boolean shown = visible && forcedVisible;
        hatContainer.setVisible(shown);
        eyeContainer.setVisible(shown);
        noseContainer.setVisible(shown);
        stickerContainer.setVisible(shown);
        stickerContainer2.setVisible(shown);
        foregroundContainer.setVisible(shown);
    }

    /**
     * The quad that a sticker slot's image covers on the surface, in pixels with y down; null
     * while the slot is empty.
     */
    public Polygon2D getStickerArea(boolean first) {
        Object3D container = first ? stickerContainer : stickerContainer2;
        // Null when the slot has no size or no child.
        if ((first ? size : size2) == null || container.getNumChildren() == 0) {
            return null;
        }

        // Expects the slot's first child to be an MLStickerImage whose first child is its plane
        // container.
        MLStickerImage image = (MLStickerImage) container.getChildAt(0);
        Object3D imageContainer = image.getChildAt(0);
        Plane plane = image.plane.model;
        // Chains the projection, the view and every model matrix from the slot container down to
        // the Plane, so corners given in plane space are carried to projected coordinates.
        Matrix4 transform = camera.getProjectionMatrix().clone().multiply(camera.getViewMatrix())
                .multiply(container.getModelMatrix()).multiply(image.getModelMatrix())
                .multiply(imageContainer.getModelMatrix()).multiply(image.plane.getModelMatrix())
                .multiply(plane.getModelMatrix());

        float halfWidth = plane.getWidth() / 2f;
        float halfHeight = plane.getHeight() / 2f;
        // The corners in plane space, in order: (-w, -h), (w, -h), (w, h), (-w, h), where w and h
        // are the half sizes.
        float[][] corners = {{-halfWidth, -halfHeight}, {halfWidth, -halfHeight}, {halfWidth, halfHeight}, {-halfWidth, halfHeight}};
        MLPoint[] vertices = new MLPoint[4];
        for (int i = 0; i < 4; i++) {
            Vector3 v = transform.projectVector(new Vector3(corners[i][0], corners[i][1], 0));
            // Treats projected x and y as running from -1 to 1. x maps to 0 through width, and y
            // is flipped so that +1 is the top. Example: with width 1080, x of 0.5 gives 540 + 270
            // = 810.
            vertices[i] = new MLPoint(width / 2f + (float) v.x * width / 2f, height / 2f - (float) v.y * height / 2f);
        }
        return new Polygon2D(vertices);
    }
}
