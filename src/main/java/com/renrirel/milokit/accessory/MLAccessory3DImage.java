/*
 * The constructor builds the accessory's plane. Its size and offset come from the config's eye
 * pixels, and setBitmap fills its single texture with the still image. Frame data then loads on an
 * AccessoryDataLoader thread, and loadAnimations sorts it into loop frames, hold frames and
 * triggers. changeTexture and changeTextureTriggle start AnimationLoop and TriggleTransitionRunner
 * threads, which share this object's plain flag and index fields with the caller. stopAnimation,
 * stopTriggle and notifyTriggleChanged reset those fields.
 */
package com.renrirel.milokit.accessory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.animation.MLAnimationTriggle;
import com.renrirel.milokit.data.accessory.MLAccessoryData;

import java.util.ArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;

/**
 * A textured plane for a hat, eye or nose accessory, the counterpart of MLStickerImage. The image
 * is sized so that the config's lEye and rEye pixels land on the model eyes of MLConfig, which
 * the view fits to the tracked eyes. Loop and trigger frames are swapped into the one texture
 * from worker threads.
 */
public class MLAccessory3DImage extends Object3D {
    /**
     * Kept for setBitmap and the loaders, which read the still image and the frame lists from it
     * again.
     */
    public MLAccessoryData data;
    /**
     * The single texture that every frame is drawn into; the first setBitmap call creates it.
     */
    public Texture texture;
    public MLPlaneObject plane;

    /**
     * Set back to 0 by stopAnimation and resetAnimationIndex.
     */
    int animationIndex = 0;
    int frameIndex = 0;
    /**
     * True from changeTexture until stopAnimation; while it is true, no second AnimationLoop
     * thread is started.
     */
    boolean changingTexture = false;
    /**
     * True unless the config has an animation named intro; while it is false, setBitmap draws the
     * still fully transparent until setLoop.
     */
    boolean introFinished = true;
    boolean animationsReady = false;
    /**
     * Starts empty rather than null, so the list is usable before loading ends.
     */
    ArrayList loopImages = new ArrayList();
    /**
     * Null until a hold animation or a trigger's hold frames are loaded.
     */
    ArrayList holdImages;
    Thread changeTextureThread;
    Thread triggleThread;
    /**
     * Set by stopTriggle and cleared by notifyTriggleChanged.
     */
    boolean triggleStopped = false;

    public boolean doingTriggle = false;
    public boolean doingHold = false;
    public boolean changingTriggleBitmap = false;
    public boolean doingReverseAnimation = false;

    /**
     * Starts empty, so hasTriggle is false until loadAnimations has run.
     */
    private ArrayList triggleList = new ArrayList();
    /**
     * True once any animation without a trigger is loaded, an intro or hold included.
     */
    private boolean hasLoop = false;
    /**
     * Makes setBitmap hide the still completely in Face mode instead of drawing it at half alpha.
     */
    private boolean faceTrackingOnly = false;
    /**
     * Null until setTrackerMode is called; setBitmap treats null as not Face.
     */
    private MLTrackerMode trackerMode;
    private float defaultOffsetX, defaultOffsetY, defaultOffsetZ;

    /**
     * Same as passing false for faceTrackingOnly.
     */
    public MLAccessory3DImage(MLAccessoryData data) {
        super();
        initFromData(data);
    }

    public MLAccessory3DImage(MLAccessoryData data, boolean faceTrackingOnly) {
        super();
        this.faceTrackingOnly = faceTrackingOnly;
        initFromData(data);
    }

    private void initFromData(MLAccessoryData data) {
        this.data = data;
        for (MLAnimation animation : data.animations) {
            if (animation.getName().equals("intro")) {
                introFinished = false;
                break;
            }
        }

        Object3D container = new Object3D();
        this.addChild(container);

        // Used only for the plane's size; setBitmap reads the image again.
        Bitmap bitmap = data.getImage();
        Material material = new Material();
        material.setDiffuseMethod(new DiffuseMethod.Lambert());
        material.setColorInfluence(0);
        // Must come before addTexture, because the first call creates the texture, which is null
        // until then. trackerMode is null at this point, so the still is drawn at full alpha, or
        // at 0 while an intro is waiting.
        setBitmap();
        try {
            material.addTexture(texture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
            Log.e("error", "material create failed");
        }

        // Model units per image pixel: the eye pixels are as far apart as the model eyes.
        float eyeDistance = (float) Math.hypot(data.rEyeX - data.lEyeX, data.rEyeY - data.lEyeY);
        // Example: model eyes 0.6 apart and image eyes 120 pixels apart give 0.005 per pixel, so a
        // 400-pixel-wide image at scale 1 is 2 units wide. lEye and rEye must differ, or the zero
        // distance makes unit infinite.
        float unit = (MLConfig.kCalibrateREyeLocal.x - MLConfig.kCalibrateLEyeLocal.x) / eyeDistance;
        float width = bitmap.getWidth() * unit * data.modelScaleX;
        float height = bitmap.getHeight() * unit * data.modelScaleY;
        plane = new MLPlaneObject(width, height, material);
        container.addChild(plane);

        // The image centre sits this far from the eye centre, plus the config's own offset.
        float eyeCenterX = (data.lEyeX + data.rEyeX) / 2f;
        float eyeCenterY = (data.lEyeY + data.rEyeY) / 2f;
        // Example: a 400 by 400 image with its eye centre at (150, 100) is offset by (50, 100)
        // pixels, multiplied by unit and scale, before the config offsets are added.
        defaultOffsetX = (bitmap.getWidth() / 2f - eyeCenterX) * unit * data.modelScaleX + data.modelOffsetX;
        defaultOffsetY = (bitmap.getHeight() / 2f - eyeCenterY) * unit * data.modelScaleY + data.modelOffsetY;
        defaultOffsetZ = data.modelOffsetZ;
        // This default placement holds until setPositionAtCenter is called.
        setDefaultOffset();

        // The loader runs on its own thread, so the constructor returns at once; it is started
        // only after the plane and texture exist.
        new Thread(new AccessoryDataLoader(this, data)).start();
    }

    /** The image centred on the target, for a single item in Object mode. */
    public void setPositionAtCenter() {
        setPosition(0, 0, 0);
    }

    /** The image placed against the eyes as its config says. */
    public void setDefaultOffset() {
        setPosition(defaultOffsetX, defaultOffsetY, defaultOffsetZ);
    }

    public void setTrackerMode(MLTrackerMode trackerMode) {
        // Redraws only when the mode changes, since each setBitmap call may build a new bitmap and
        // replace the texture.
        if (this.trackerMode == null || this.trackerMode != trackerMode) {
            this.trackerMode = trackerMode;
            setBitmap();
        }
    }

    public boolean hasTriggle() {
        // A null list and an empty list count alike.
        return !(triggleList == null || triggleList.size() == 0);
    }

    public ArrayList getTriggles() {
        // Returns the live list; loadAnimations swaps in a new list rather than changing this one.
        return triggleList;
    }

    public boolean hasLoopAnimation() {
        return hasLoop;
    }

    public void changeTexture() {
        if (!changingTexture) {
            changingTexture = true;
            changeTextureThread = new Thread(new AnimationLoop(this));
            changeTextureThread.start();
        }
    }

    /**
     * Plays every animation bound to this trigger. Hold frames load once and are kept.
     */
    public void changeTextureTriggle(MLAnimationTriggle triggle) {
        // Set even when no animation matches the trigger.
        doingTriggle = true;
        for (MLAnimation animation : data.animations) {
            // Triggers are matched by identity, and each matching animation gets its own thread;
            // triggleThread keeps only the last one.
            if (animation.hasTriggle() && animation.getTriggle() == triggle) {
                // Loaded once, on the calling thread; if a hold animation has already filled
                // holdImages, the trigger's hold frames are not read.
                if (triggle.getHoldImageNames() != null && holdImages == null) {
                    holdImages = triggle.getHoldImageList(animation.getThemeID(), data.getFacialPart(), data.info.assetName, data.isStore);
                }
                triggleThread = new Thread(new TriggleTransitionRunner(this, animation));
                triggleThread.start();
            }
        }
    }

    public void stopAnimation() {
        changingTexture = false;
        // The next changeTexture call starts from the first animation.
        animationIndex = 0;
    }

    public void stopTriggle() {
        // doingTriggle is left as it is, and triggleStopped stays true until notifyTriggleChanged.
        changingTriggleBitmap = false;
        doingHold = false;
        doingReverseAnimation = false;
        triggleStopped = true;
    }

    /** Starts the animations over, intro included. */
    public void resetAnimationIndex() {
        // animationsReady is false while the state is reset and becomes true again afterwards.
        animationsReady = false;
        stopAnimation();
        for (MLAnimation animation : data.animations) {
            // The intro is looked up again, so setBitmap hides the still again until setLoop.
            if (animation.getName().equals("intro")) {
                introFinished = false;
                break;
            }
        }
        animationIndex = 0;
        animationsReady = true;
        stopTriggle();
    }

    /**
     * Loads the frames: triggered animations are listed as triggers, "hold" fills the hold frames
     * and any other animation but the intro gives the loop frames.
     */
    final void loadAnimations(MLAccessoryData data) {
        animationsReady = false;
        ArrayList triggles = new ArrayList();
        for (MLAnimation animation : data.animations) {
            if (animation.hasTriggle()) {
                triggles.add(animation.getTriggle());
            } else {
                hasLoop = true;
                if (animation.getName().equals("hold")) {
                    // With several hold or loop animations, the last one read wins.
                    holdImages = animation.getImageList(data.getFacialPart(), data.info.assetName, data.isStore);
                } else if (!animation.getName().equals("intro")) {
                    loopImages = animation.getImageList(data.getFacialPart(), data.info.assetName, data.isStore);
                }
            }
        }
        // The list is filled first and assigned last, so the list handed out by getTriggles is not
        // added to afterwards.
        triggleList = triggles;
        animationsReady = true;
    }

    /** The intro has played. */
    final void setLoop() {
        introFinished = true;
    }

    /**
     * Shows the still image: as it is once the intro is over and the image is visible, otherwise
     * see-through as MLStickerImage.setBitmap draws it.
     */
    final void setBitmap() {
        Bitmap still = data.getImage();
        Bitmap targetImage = still;
        // Example: in Face mode, without faceTrackingOnly, with the image hidden and the intro
        // over, the still is copied at alpha 128. Any mode other than Face, or null, gives 255;
        // faceTrackingOnly in Face mode gives 0; an unfinished intro always gives 0.
        if (!(data.imageVisible && introFinished)) {
            // A fresh ARGB copy is made on each call, so data's still image itself is never
            // changed.
            targetImage = Bitmap.createBitmap(still.getWidth(), still.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            if (faceTrackingOnly) {
                paint.setAlpha(trackerMode == MLTrackerMode.Face ? 0 : 255);
            } else {
                paint.setAlpha(trackerMode == MLTrackerMode.Face ? 128 : 255);
            }
            if (!introFinished) {
                paint.setAlpha(0);
            }
            new Canvas(targetImage).drawBitmap(still, 0, 0, paint);
        }
        // The texture is made once; later calls only swap its bitmap.
        if (texture == null) {
            texture = new Texture("data", targetImage);
        }
        texture.setBitmap(targetImage);
        // Pushes the new bitmap to the renderer in place of the old one.
        TextureManager.getInstance().replaceTexture(texture);
    }

    /** A trigger has played to its end; it may play again. */
    final void notifyTriggleChanged() {
        // Lets the next trigger start; this undoes what stopTriggle set.
        triggleStopped = false;
        changingTriggleBitmap = false;
    }
}
