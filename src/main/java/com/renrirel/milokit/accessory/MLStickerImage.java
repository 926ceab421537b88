/*
 * Builds a textured, transparent 3D plane for a sticker and controls what its texture shows.
 * Construction checks for an "intro" animation, decides whether a speech bubble is mirrored,
 * renders the first display bitmap into a Texture, sizes and places the plane, and then starts a
 * LoadStickerDataRunnable thread. changeTexture and changeTextureTriggle start further runnables
 * on their own threads. Those runnables share the public flags, which stopAnimation, stopTriggle
 * and the static finish helpers reset. Bubble stickers draw their text onto the image, and the
 * image is mirrored when reflected is set.
 */
package com.renrirel.milokit.accessory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.animation.MLAnimationTriggle;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLTransformInfo;
import com.renrirel.milokit.utils.MLBitmap;
import com.renrirel.milokit.utils.MLDirection;
import com.renrirel.milokit.utils.MLTextBitmapConfig;

import java.util.ArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;

public class MLStickerImage extends Object3D {
    public MLStickerData data;
    public MLPlaneObject plane;

    /**
     * Filled by loadAnimations with the trigger of each animation that has one. It stays null
     * until loadAnimations runs, and hasTriggle treats null the same as an empty list.
     */
    private ArrayList triggleList;
    public boolean doingAnimation = false;
    public boolean doingTriggle = false;
    public boolean doingHold = false;
    public boolean doingReverseAnimation = false;
    public boolean changingTriggleBitmap = false;
    /**
     * loadAnimations and resetAnimationIndex clear this while they rebuild and set it again
     * afterwards. setBubbleText clears it, and it becomes true again only if loadAnimations runs.
     */
    boolean animationsReady = false;
    /**
     * Set when setBubbleText redraws the bubble; cleared once loadAnimations has rebuilt the
     * bubble loop frames with the current text.
     */
    boolean bubbleTextEdited = false;

    MLAnimation currentAnimation;
    ArrayList imageList;
    ArrayList holdImages;

    int animationIndex = 0;

    private boolean hasLoop = false;
    private boolean reflected = false;
    private boolean faceTrackingOnly = false;
    /**
     * False while an "intro" animation has not yet played. setBitmap then draws with alpha 0, so
     * the still image stays hidden until finishIntro runs.
     */
    boolean introDone = true;

    private boolean bubbleReset = false;
    private MLDirection reflectDirection;
    private MLTrackerMode trackerMode;

    int holdFrameIndex = 0;
    boolean triggleStopped = false;

    Thread textureThread;
    Thread triggleThread;

    public Texture texture;
    public float width;
    public float height;
    private Object3D imageContainer;

    public MLStickerImage(MLStickerData data) {
        super();
        initFromData(data);
    }

    public MLStickerImage(MLStickerData data, boolean faceTrackingOnly) {
        super();
        this.faceTrackingOnly = faceTrackingOnly;
        initFromData(data);
    }

    /**
     * Starts at most one animation thread: doingAnimation is set before the start, and in this
     * class only stopAnimation clears it, so calls made while it is set do nothing.
     */
    public void changeTexture() {
        if (!doingAnimation) {
            doingAnimation = true;
            textureThread = new Thread(new StickerAnimationRunnable(this));
            textureThread.start();
        }
    }

    /**
     * Starts a new thread for every animation whose trigger is this same object (compared by
     * identity), so two animations sharing a trigger start two threads. Hold images load once,
     * from the first match whose trigger has hold names, and are kept for later calls.
     */
    public void changeTextureTriggle(MLAnimationTriggle triggle) {
        doingTriggle = true;
        for(Object anim : this.data.animations) {
            MLAnimation animation = (MLAnimation)anim;
            if (animation.hasTriggle() && animation.getTriggle() == triggle) {
                if (triggle.getHoldImageNames() != null) {
                    if (holdImages == null) {
                        holdImages = triggle.getHoldImageList(animation.getThemeID(), null, data.info.assetName, data.isStore);
                    }
                }

                triggleThread = new Thread(new StickerTriggleRunnable(this, animation));
                triggleThread.start();
            }
        }
    }

    /**
     * Redraws only when the mode changes. The fresh display bitmap is passed in as the source that
     * setBitmap blends with the alpha for the new mode.
     */
    public void setTrackerMode(MLTrackerMode trackerMode) {
        if (this.trackerMode == null || this.trackerMode != trackerMode) {
            this.trackerMode = trackerMode;

            setBitmap(createDisplayBitmap());
        }
    }

    public void setReflect(MLDirection reflectDirection) {
        // Acts on the first call, and after that only when the direction changes and the bubble
        // has a direction of its own. The bubble is mirrored when the requested direction equals
        // the bubble's direction, for example Right with Right. reflected is set before
        // setBubbleText because setBubbleText reads it.
        if (this.reflectDirection == null || (this.reflectDirection != reflectDirection && data.bubbleInfo.direction != null)) {
            if (reflectDirection == MLDirection.Right && data.bubbleInfo.direction == MLDirection.Right) {
                reflected = true;
            } else if (reflectDirection == MLDirection.Left && data.bubbleInfo.direction == MLDirection.Left) {
                reflected = true;
            } else {
                reflected = false;
            }
            setBubbleText(data.bubbleInfo.text);
            this.reflectDirection = reflectDirection;
        }
    }

    public ArrayList getTriggles() {
        return triggleList;
    }

    public boolean hasLoopAnimation() {
        return hasLoop;
    }

    public boolean hasTriggle() {
        return !(triggleList == null || triggleList.size() == 0);
    }

    public boolean isBubbleSticker() {
        return data.isBubbleSticker();
    }


    /**
     * 현재 애니메이션 인덱스를 초기화한다
     */
    public void resetAnimationIndex() {
        // Clears animationsReady while the index is reset and re-arms the intro if an "intro"
        // animation exists. It then ends any trigger through stopTriggle, which also leaves
        // triggleStopped set.
        animationsReady = false;
        stopAnimation();

        for(Object anim : data.animations) {
            MLAnimation animation = (MLAnimation)anim;
            if (animation.getName().equals("intro")) {
                introDone = false;
                break;
            }
        }

        animationIndex = 0;

        animationsReady = true;

        stopTriggle();
    }


    public void setBitmap(Bitmap bitmap) {
        Bitmap targetImage;
        // If the image is visible and the intro is done, the argument is ignored and a fresh
        // display bitmap is used. Otherwise the argument is copied onto a transparent ARGB_8888
        // bitmap of the same size with a paint alpha. The alpha is 0 in face mode when
        // faceTrackingOnly is set, 128 in face mode otherwise, and 255 in any other mode. It is
        // forced to 0 while the intro is pending.
        if (data.imageVisible && introDone) {
            targetImage = createDisplayBitmap();
        } else {
            targetImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas stickerImageCanvas = new Canvas(targetImage);
            stickerImageCanvas.drawARGB(0, 0, 0, 0);

            Paint paint = new Paint();

            if (faceTrackingOnly) {
                if (trackerMode != null && trackerMode == MLTrackerMode.Face) {
                    paint.setAlpha(0);
                } else {
                    paint.setAlpha(255);
                }
            } else {
                if (trackerMode != null && trackerMode == MLTrackerMode.Face) {
                    paint.setAlpha(128);
                } else {
                    paint.setAlpha(255);
                }
            }

            if (!introDone) {
                paint.setAlpha(0);
            }

            stickerImageCanvas.drawBitmap(bitmap, 0, 0, paint);
        }
        // The texture is created on the first call and reused after that, so later calls only swap
        // its bitmap.
        if (texture == null) {
            this.texture = new Texture("data", targetImage);
        }
        this.texture.setBitmap(targetImage);
        TextureManager.getInstance().replaceTexture(this.texture);
    }

    public void setBubbleText(String text) {
        if (!this.data.isBubbleSticker()) {
            return;
        }

        animationsReady = false;
        bubbleTextEdited = true;
        Bitmap targetImage;
        MLRect backgroundRect;
        
        // Mirroring flips the text frame horizontally. For example, an image width of 200 with
        // frame x 20 and width 60 gives x = 200 - 20 - 60 = 120, keeping the frame the same
        // distance from the opposite edge.
        if (reflected) {
            targetImage = data.getReflectedImage();
            float x = targetImage.getWidth() - this.data.bubbleInfo.frame.x - this.data.bubbleInfo.frame.width;
            float y = this.data.bubbleInfo.frame.y;
            backgroundRect = new MLRect(x, y, this.data.bubbleInfo.frame.width, this.data.bubbleInfo.frame.height);
        } else {
            targetImage = data.getImage();
            backgroundRect = this.data.bubbleInfo.frame;
        }

        targetImage = new MLBitmap().createTextBitmap(TextureManager.getInstance().getContext(),
                targetImage,
                backgroundRect,
                text,
                Color.parseColor(swapColorChars(this.data.bubbleInfo.color)));
        
        // Relies on the texture already existing; initFromData creates it through createMaterial
        // before this can run.
        this.texture.setBitmap(targetImage);
        TextureManager.getInstance().replaceTexture(this.texture);

        // Stores the text so createDisplayBitmap and loadAnimations can reuse it. The loop frames
        // are rebuilt with it only when a loop animation exists.
        this.data.bubbleInfo.text = text;

        if (hasLoop) {
            loadAnimations(this.data);
        }
    }

    /**
     * Clearing doingAnimation lets changeTexture start a new thread; the frame index is rewound to
     * 0.
     */
    public void stopAnimation() {
        this.doingAnimation = false;
        this.animationIndex = 0;
    }

    /**
     * triggleStopped stays set until finishTriggle clears it.
     */
    public void stopTriggle() {
        this.changingTriggleBitmap = false;
        this.doingHold = false;
        this.doingReverseAnimation = false;
        this.triggleStopped = true;
    }

    /**
     * The intro has played once; the still image may show from now on.
     */
    static void finishIntro(MLStickerImage image) {
        image.introDone = true;
    }

    /**
     * A trigger has played to its end, so the next match may play it again, even after a
     * stopTriggle.
     */
    static void finishTriggle(MLStickerImage image) {
        image.triggleStopped = false;
        image.changingTriggleBitmap = false;
    }

    /**
     * Builds the still frame. For bubble stickers this is the plain or mirrored image with the
     * stored text drawn in the bubble frame; otherwise it is the plain data image.
     */
    final Bitmap createDisplayBitmap() {
        Bitmap bitmap;
        if (this.data.isBubbleSticker()) {
            Bitmap targetImage;
            MLRect backgroundRect;

            if (reflected) {
                targetImage = data.getReflectedImage();
                float x = targetImage.getWidth() - this.data.bubbleInfo.frame.x - this.data.bubbleInfo.frame.width;
                float y = this.data.bubbleInfo.frame.y;
                backgroundRect = new MLRect(x, y, this.data.bubbleInfo.frame.width, this.data.bubbleInfo.frame.height);
            } else {
                targetImage = data.getImage();
                backgroundRect = this.data.bubbleInfo.frame;
            }

            bitmap = new MLBitmap().createTextBitmap(TextureManager.getInstance().getContext(),
                    targetImage,
                    backgroundRect,
                    this.data.bubbleInfo.text,
                    Color.parseColor(swapColorChars(this.data.bubbleInfo.color)));
        } else {
            bitmap = data.getImage();
        }

        return bitmap;
    }

    /**
     * Swaps characters 1-2 with characters 7-8, so the string needs at least 9 characters. For
     * example, "#AABBCCDD" becomes "#DDBBCCAA", which moves the last two-digit pair to the front
     * before Color.parseColor reads it.
     */
    private static String swapColorChars(String hexColor) {
        char[] charArray = hexColor.toCharArray();
        char temp = charArray[1];
        charArray[1] = charArray[7];
        charArray[7] = temp;

        temp = charArray[2];
        charArray[2] = charArray[8];
        charArray[8] = temp;

        return String.valueOf(charArray);
    }


    /**
     * Lambert diffuse with zero color influence lets the texture alone set the color. setBitmap
     * must run before addTexture because it is what creates the texture. On a TextureException the
     * error is logged and the material is returned without a texture.
     */
    private Material createMaterial(Bitmap bitmap) {
        Material material = new Material();

        material.setDiffuseMethod(new DiffuseMethod.Lambert());
        material.setColorInfluence(0);

        setBitmap(bitmap);

        try {
            material.addTexture(texture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
            Log.e("error", "material create failed");
        }

        return material;
    }

    private void initFromData(MLStickerData data) {

        // Only the first animation named "intro" matters; finding one holds back the still image
        // until finishIntro runs.
        for(Object animation : data.animations) {
            MLAnimation a = (MLAnimation)animation;

            if (a.getName().equals("intro")) {
                introDone = false;
                break;
            }
        }

        // A bubble starts out mirrored when the sticker is offset to the same side its bubble
        // points to, for example a centerOffset.x of 0.5 with direction Right.
        if (data.isBubbleSticker() && data.bubbleInfo.direction != null) {
            if (data.transformInfo.centerOffset.x > 0.0f && data.bubbleInfo.direction == MLDirection.Right) {
                reflected = true;
            } else if (data.transformInfo.centerOffset.x < 0 && data.bubbleInfo.direction == MLDirection.Left) {
                reflected = true;
            }
        }

        imageContainer = new Object3D();
        // data must be stored before createDisplayBitmap runs, because that method reads
        // this.data. The container gives the tree this, imageContainer, plane object, Plane mesh,
        // which RemoveForegroundChildRunnable walks.
        this.data = data;

        this.addChild(imageContainer);

        Bitmap bitmap = createDisplayBitmap();

        Material material = createMaterial(bitmap);

        // "00" stickers scale the plane so the longer bitmap side spans maxSize / baseScale * 27
        // units. For example, a 200x100 bitmap with maxSize 1 and baseScale 1 gives 0.135 units
        // per pixel, so the plane is 27 by 13.5.
        if (this.data.info.assetName.startsWith("00")) {
            MLSize visibleCGSize = new MLSize(bitmap.getWidth(), bitmap.getHeight());

            MLTransformInfo transform = data.transformInfo;
            float ratio;
            float maxW = visibleCGSize.width;
            float maxH = visibleCGSize.height;
            if (maxW < maxH) {
                ratio = maxH;
            } else {
                ratio = maxW;
            }
            float basePlaneSize = transform.maxSize / transform.baseScale / ratio;
            final float sprintRatio = 27f;
            basePlaneSize *= sprintRatio;
            this.width = bitmap.getWidth() * basePlaneSize;
            this.height = bitmap.getHeight() * basePlaneSize;
            plane = new MLPlaneObject(this.width, this.height, material);
        } else {
            // Other stickers fit a 12.1 by 16.133333 area according to scaleMode. The sizes
            // divided by 32 remain only for a mode not listed in the switch.
            float imageWidth = createDisplayBitmap().getWidth();
            float imageHeight = createDisplayBitmap().getHeight();
            final float ml_default_hand_ratio = 32f;
            this.width = imageWidth / ml_default_hand_ratio;
            this.height = imageHeight / ml_default_hand_ratio;

            final float maxWidth = 12.1f;
            final float maxHeight = 16.133333f;

            float x;
            float y;
            switch (this.data.placeInfo.scaleMode) {
                // Fit inside: a 100x200 image first gives 12.1 by 24.2, which is too tall, so it
                // becomes about 8.0667 by 16.133333.
                case AspectFillInside: {
                    this.width = maxWidth;
                    this.height = maxWidth * imageHeight / imageWidth;
                    if (this.height > maxHeight) {
                        this.width = imageWidth * maxHeight / imageHeight;
                        this.height = maxHeight;
                    }
                    break;
                }

                // Uses the reverse test, so the plane covers the whole area and may overflow it on
                // one side.
                case AspectFillOutside: {
                    this.width = maxWidth;
                    this.height = maxWidth * imageHeight / imageWidth;
                    if (this.height < maxHeight) {
                        this.width = imageWidth * maxHeight / imageHeight;
                        this.height = maxHeight;
                    }
                    break;
                }

                case AspectFillWidth: {
                    this.width = maxWidth;
                    this.height = maxWidth * imageHeight / imageWidth;
                    break;
                }

                case AspectFillHeight: {
                    this.width = imageWidth * maxHeight / imageHeight;
                    this.height = maxHeight;
                    break;
                }

                case StretchFill: {
                    this.width = maxWidth;
                    this.height = maxHeight;
                    break;
                }
            }

            // Alignment moves the plane's center so its edge meets the edge of the area. For
            // example, Top with a height of 10 gives y = -8.0667 + 5 = -3.0667.
            switch (this.data.placeInfo.verticalAlignment) {
                case Top: {
                    y = -maxHeight / 2f + this.height / 2f;
                    break;
                }

                case Bottom: {
                    y = maxHeight / 2f - this.height / 2f;
                    break;
                }

                default: {
                    y = 0f;
                }
            }

            switch (this.data.placeInfo.horizontalAlignment) {
                case Left: {
                    x = -maxWidth / 2f + this.width / 2f;
                    break;
                }

                case Right: {
                    x = maxWidth / 2f - this.width / 2f;
                    break;
                }

                default: {
                    x = 0f;
                }
            }

            Log.d("test", "_________________________________");
            Log.d("test", this.data.placeInfo.scaleMode.toString()
                    + "," + this.data.placeInfo.verticalAlignment.toString()
                    + this.data.placeInfo.horizontalAlignment.toString());
            Log.d("test", "for w:" + width + ",for h:" + height + ", x:" + x +",y:" +y);
            plane = new MLPlaneObject(this.width, this.height, material);
            plane.setX(x);
            plane.setY(y);
        }

        imageContainer.addChild(plane);

        // Starts LoadStickerDataRunnable on a new thread once the plane and texture are built, so
        // the constructor returns without waiting for it.
        new Thread(new LoadStickerDataRunnable(this, data)).start();
    }

    /**
     * Rebuilds triggleList and sorts each animation. An animation with a trigger adds that trigger
     * to the list. Any other animation sets hasLoop. For bubble stickers it becomes imageList with
     * the text drawn on every frame, using mirrored frames when reflected. Otherwise it becomes
     * holdImages if named "hold", or currentAnimation for any other name. animationsReady is set
     * again only when the data has animations.
     */
    final void loadAnimations(final MLStickerData data) {
        this.animationsReady = false;
        triggleList = new ArrayList();
        if (data.hasAnimations()) {
            for(Object animation : data.animations) {
                MLAnimation a = (MLAnimation)animation;

                if (!a.hasTriggle()) {
                    this.hasLoop = true;
                    if (data.isBubbleSticker()) {
                        MLRect backgroundRect;
                        if (reflected) {
                            imageList = a.getReflectedImageList(null, data.info.assetName, data.isStore);

                            // The mirrored frame position uses the first frame's width, so a
                            // bubble loop needs at least one image.
                            float x = ((Bitmap) imageList.get(0)).getWidth() - data.bubbleInfo.frame.x - data.bubbleInfo.frame.width;
                            float y = data.bubbleInfo.frame.y;

                            backgroundRect = new MLRect(x, y, data.bubbleInfo.frame.width, data.bubbleInfo.frame.height);
                        } else {
                            imageList = a.getImageList(null, data.info.assetName, data.isStore);
                            backgroundRect = data.bubbleInfo.frame;
                        }

                        ArrayList tempList = new ArrayList();
                        MLBitmap bitmap = new MLBitmap();
                        // The text layout is computed once and then applied to every frame.
                        MLTextBitmapConfig config = bitmap.makeBitmapSetting(TextureManager.getInstance().getContext(),
                                backgroundRect,
                                data.bubbleInfo.text,
                                Color.parseColor(swapColorChars(data.bubbleInfo.color)));

                        for(Object image : imageList) {
                            Bitmap bubbleImage = bitmap.createTextBitmap(config, (Bitmap)image);
                            tempList.add(bubbleImage);
                        }
                        imageList = tempList;
                        bubbleTextEdited = false;

                    } else {
                        a.getName().equals("intro");
                        if (a.getName().equals("hold")) {
                            holdImages = a.getImageList(null, data.info.assetName, data.isStore);
                        } else {
                            currentAnimation = a;
                        }
                    }
                } else {
                    triggleList.add(a.getTriggle());
                }
            }
            this.animationsReady = true;
        }
    }
}
