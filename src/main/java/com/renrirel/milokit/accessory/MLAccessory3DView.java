/*
 * Overlays 3D accessories (hat, eye and nose containers) and two sticker slots on a tracked face
 * or object, drawn by MLAccessory3DRender on a transparent Rajawali surface. Content comes in
 * through addContent, either from the data source by index path or from an MLContentData. Loading
 * clears the old items and routes accessories, stickers, a foreground and mask stickers to the
 * renderer or to the mask listener. Each calibrate call takes a tracker frame, turns and scales
 * the containers from head pose and eye distance, places them at the eye centre plus drag offsets,
 * and steps trigger and loop animations. onTouch edits the same slot positions, scales, rotations
 * and offsets through drags, pinches and twists. Taps change content or move the tracker through
 * setObjectTracker, whose result returns in handleDidSetObjectCenter.
 */
package com.renrirel.milokit.accessory;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerManager;
import com.renrirel.amazingframework.tracker.MLTrackerManager.ObjectCenterDidSetListener;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.tracker.MLVideoInfo;
import com.renrirel.amazingframework.utils.MLCircle2D;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.amazingframework.utils.Matrix3D;
import com.renrirel.amazingframework.utils.Matrix3D.RotateOrder;
import com.renrirel.amazingframework.utils.Polygon2D;
import com.renrirel.amazingframework.utils.Vector3D;
import com.renrirel.milokit.animation.MLAnimationTriggle;
import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.MLContentDataModel;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLStickerLocation;
import com.renrirel.milokit.utils.MLContentDataCreator;
import com.renrirel.milokit.utils.MLDirection;
import com.renrirel.milokit.utils.MLFacialPart;
import com.renrirel.milokit.utils.MLLongPressChecker;
import com.renrirel.milokit.utils.MLLongPressChecker.MLLongPressListener;
import com.renrirel.milokit.utils.MLVector2D;

import java.util.ArrayList;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.surface.RajawaliSurfaceView;

/**
 * Acts as its own touch listener, receives the tracker's object-centre callback, and receives
 * long-press events from its MLLongPressChecker, so all user interaction and tracker retargeting
 * land in this one class.
 */
public class MLAccessory3DView extends RajawaliSurfaceView implements View.OnTouchListener, ObjectCenterDidSetListener, MLLongPressListener {

    /**
     * Default sticker slot position in scene units. Both slots start here, and resetStickerOffsets
     * falls back to it when there is no tracker data or a slot's image is null.
     */
    public static final float DEFAULT_STICKER_X = 5.3f;
    public static final float DEFAULT_STICKER_Y = -3.0f;
    /**
     * Initial scale of both sticker slots, and the scale resetStickerOffsets restores for every
     * slot it walks, in either tracker mode.
     */
    public static final float DEFAULT_SCALE = 0.31f;
    public static final float DEFAULT_ROTATE = 0.0f;
    /**
     * Scene renderer that owns the hat, eye, nose and two sticker containers; almost every method
     * here writes positions, rotations or scales straight into its containers.
     */
    public MLAccessory3DRender render;
    private Context context;
    /**
     * Pixel size of the view. calibrate, the drag code and projectToScreen divide by its width and
     * height, so it must hold the real view size before the first calibrate.
     */
    public MLRect viewFrame = new MLRect();
    private MLAccessory3DViewDataSource dataSource;
    private MLAccessory3DViewMonitor monitor;
    private MLAccessory3DImage hatImage;

    /**
     * Latest tracker frame. It is set by calibrate and handleDidSetObjectCenter and stays null
     * until then, and onTouch ignores every event while it is null.
     */
    public MLTrackerFrameData trackerData;
    /**
     * Data-source entry last loaded by addContent(MLIndexPath, ...). It is compared by reference,
     * and setting it to null makes the next call reload even the same path.
     */
    protected MLIndexPath indexPath;

    private MLAccessory3DImage eyeImage;
    private MLAccessory3DImage noseImage;
    /**
     * Holds MLStickerImage objects. Position 0 drives sticker slot 1 and any later position drives
     * slot 2, as in addStickerImages, resetStickerOffsets and updateAnimations.
     */
    private ArrayList stickerImages;
    private MLStickerImage foregroundImage;
    /**
     * Set true on every ACTION_UP and cleared when an accessory or sticker is added or when a
     * release is not a tap or swipe. Its value at load time is what monitor.contentChanged
     * receives as its second argument.
     */
    private boolean contentChangedPending = false;
    private boolean animationEnabled = true;

    // for sticker scroll
    private float sticker1X = DEFAULT_STICKER_X;
    private float sticker1Y = DEFAULT_STICKER_Y;
    private float sticker2X = DEFAULT_STICKER_X;
    private float sticker2Y = DEFAULT_STICKER_Y;
    /**
     * Cumulative drag delta last handled by moveStickers per slot. A value of 0 marks the first
     * move of a drag, which only records the delta. Up, cancel and resetStickerOffsets zero these
     * again.
     */
    private float sticker1LastX = 0, sticker1LastY = 0;
    private float sticker2LastX = 0, sticker2LastY = 0;
    /**
     * Accessory drag offsets in scene units, added to the eye-centre position in calibrate. They
     * are set while dragging accessories and cleared by resetOffsets.
     */
    private float hatOffsetX = 0, hatOffsetY = 0;
    private float eyeOffsetX = 0, eyeOffsetY = 0;
    private float noseOffsetX = 0, noseOffsetY = 0;

    private float sticker1Scale = DEFAULT_SCALE;
    private float sticker2Scale = DEFAULT_SCALE;
    /**
     * Divisor that turns a sticker's transformInfo.centerOffset into a slot position; for example
     * a centerOffset of (61.5, -24.6) becomes slot coordinates (5.0, -2.0).
     */
    private final float centerOffsetScaleX = 12.3f;
    private final float centerOffsetScaleY = 12.3f;

    /**
     * Slot rotations in radians. They are converted to degrees and negated when applied to the
     * sticker containers, and two-finger twists change them.
     */
    private float sticker1Rotation = 0;
    private float sticker2Rotation = 0;

    /**
     * Bubble text remembered by setBubbleText only when a view mode is set. addStickers copies it
     * into new bubble stickers under the same condition.
     */
    private String bubbleText = "";

    /**
     * Which slot the current gesture edits. It is chosen on ACTION_DOWN by hit-testing the slot
     * areas, and NONE makes moves, pinches and twists act on both slots.
     */
    private StickerTouchMode stickerTouchMode = StickerTouchMode.NONE;

    /**
     * Passed by setForeground(image) to keep the current setting. It is true after addStickers
     * installs a foreground, and addContent drops the foreground on a content change only while it
     * is true.
     */
    private boolean keepForeground = false;
    private boolean touchEnabled = true;
    /**
     * Mask sticker handed to the mask listener instead of being rendered here. hasAnyItem and
     * getContentData still count it as shown content.
     */
    private MLStickerData maskContentData;

    /**
     * Entry last loaded by addContent(MLContentData, ...). That overload skips loading when the
     * new data equals this, and removeAll clears it so the same data can load again.
     */
    private MLContentData currentContent = null;
    private MLAccessory3DViewMaskContentListener maskContentListener;
    private MLTriggerMonitor triggerMonitor;

    private MLLongPressChecker longPressChecker;
    private MLAccessory3DViewScreenInteractionListener screenInteractionListener;
    /**
     * Null when built with the one-argument constructor. A non-null mode turns resetStickerOffsets
     * into a no-op and enables bubble-text memory, and COMPOSITION selects the two-argument image
     * constructors.
     */
    private MLAccessoryViewMode viewMode;

    boolean debugLogging = true;

    public MLAccessory3DView(Context context){
        super(context);
        initialize(context);
    }

    /**
     * initialize registers this view as its touch listener, and the following
     * setOnTouchListener(null) removes it again, so a view built with a mode gets no onTouch calls
     * from the platform.
     */
    public MLAccessory3DView(Context context, MLAccessoryViewMode viewMode){
        super(context);
        initialize(context);
        setOnTouchListener(null);
        this.viewMode = viewMode;
    }

    /**
     * Raised by resetStickerOffsets in Object mode. The next Face-mode calibrate sees it, resets
     * the offsets back to face-based values once, and lowers it.
     */
    public boolean isSetObjectOffset = false;
    /**
     * True only while resetStickerOffsets runs; setVisible keeps the renderer hidden during that
     * time so half-updated slot values are not shown.
     */
    public boolean isDoingResetStickerOffset = false;
    /**
     * Sets a 60 fps rate, render mode 0 and a transparent surface, attaches a new renderer, then
     * wires the touch listener and long-press checker. The sticker list must exist before any
     * content or touch method runs.
     */
    private void initialize(Context b){
        context = b;
        setFrameRate(60d);
        setRenderMode(0);
        setTransparent(true);

        // ========== Render Setting
        render = new MLAccessory3DRender(context);
        setSurfaceRenderer(render);

        // ========== Touch Event Start
        setOnTouchListener(this);

        longPressChecker = new MLLongPressChecker(context);
        longPressChecker.setOnLongPressListener(this);

        stickerImages = new ArrayList();
    }

    /**
     * Raises the renderer's pendingCapture flag before running the normal calibration, so that
     * flag is already set when the containers are updated for this frame.
     */
    public void calibrateByComposition(MLTrackerFrameData trackerData){
        render.pendingCapture = true;
        calibrate(trackerData);
    }

    /**
     * Scale from the last calibrate. moveStickers divides drag distances by it, so calibrate must
     * have run with a non-zero eye distance before stickers are dragged; it is 0.0 until then.
     */
    private float calibrationScale = 0.0f;
    /**
     * Cached result of getCameraHalfExtent; a negative value means it has not been computed yet.
     */
    private float cameraHalfExtent = -1.0f;

    /**
     * Anchor point used for the circle shown while dragging. It is the view centre when there is
     * no tracker data or the mode is neither Face nor Object, the face circle centre in Face mode,
     * and the object rectangle centre in Object mode.
     */
    public MLPoint getObjectCenter() {

        MLPoint objectCenter = new MLPoint(viewFrame.width / 2.0f, viewFrame.height / 2.0f);
        if(trackerData != null ) {
            switch(trackerData.trackerMode) {
                case Face: objectCenter = trackerData.faceCircle().center; break;
                case Object: objectCenter = trackerData.objectRect.center(); break;
                default: break;
            }
        }

        return objectCenter;
    }

    /**
     * Returns 0 without tracker data or in other modes. In Face mode it is the face radius,
     * widened 1.5 times while a sticker is being touched, so 100 becomes 150. In Object mode it is
     * the object face radius times 1.3.
     */
    public float getObjectRadius() {

        float radius = 0.0f;
        if(trackerData != null ) {
            switch(trackerData.trackerMode) {
                case Face:
                {
                    radius = trackerData.faceCircle().radius;
                    if(touchArea == TouchArea.TouchSticker)
                        radius *= 1.5f;
                    break;
                }
                case Object: radius = trackerData.getObjectFace().getFaceCircle().radius * 1.3f; break;
                default: break;
            }
        }

        return radius;
    }

    /**
     * Outline of a sticker slot on screen as computed by the renderer. onTouch treats a null
     * result as "this slot has no sticker" when hit-testing.
     */
    protected Polygon2D getStickerArea(boolean isSticker1){
        if(render == null)
            return null;

        return render.getStickerArea(isSticker1);
    }

    /**
     * Order is hat, eye, nose. setAccOffsets reads the same order and needs an array of at least
     * three points.
     */
    public MLPoint[] getAccOffsets() {
        return new MLPoint[]{new MLPoint(hatOffsetX, hatOffsetY),
                new MLPoint(eyeOffsetX, eyeOffsetY),
                new MLPoint(noseOffsetX, noseOffsetY)};
    }

    public void setAccOffsets(MLPoint[] offsets) {
        hatOffsetX = offsets[0].x;
        hatOffsetY = offsets[0].y;
        eyeOffsetX = offsets[1].x;
        eyeOffsetY = offsets[1].y;
        noseOffsetX = offsets[2].x;
        noseOffsetY = offsets[2].y;
    }

    /**
     * Clears only the accessory drag offsets; sticker slot positions, scales and rotations are
     * untouched.
     */
    private void resetOffsets() {
        hatOffsetX = 0.0f;
        hatOffsetY = 0.0f;
        eyeOffsetX = 0.0f;
        eyeOffsetY = 0.0f;
        noseOffsetX = 0.0f;
        noseOffsetY = 0.0f;
    }

    /**
     * Snapshot of slot 1 as x, y, rotation in radians and scale; changing the returned object does
     * not move the sticker.
     */
    public MLStickerLocation getStickerLocation1(){
        return new MLStickerLocation(sticker1X, sticker1Y, sticker1Rotation, sticker1Scale);
    }

    /**
     * A null location is replaced by a default MLStickerLocation, so the slot takes that class's
     * default values rather than keeping its old ones.
     */
    public void setStickerLocation1(MLStickerLocation location){
        if(location == null)
            location = new MLStickerLocation();

        sticker1X = location.getX();
        sticker1Y = location.getY();
        sticker1Rotation = location.getRotate();
        sticker1Scale = location.getScale();
    }

    public MLStickerLocation getStickerLocation2(){
        return new MLStickerLocation(sticker2X, sticker2Y, sticker2Rotation, sticker2Scale);
    }

    public void setStickerLocation2(MLStickerLocation location){
        if(location == null)
            location = new MLStickerLocation();

        sticker2X = location.getX();
        sticker2Y = location.getY();
        sticker2Rotation = location.getRotate();
        sticker2Scale = location.getScale();
    }

    public void setDataSource(MLAccessory3DViewDataSource source){
        dataSource = source;
    }

    public void setMonitor(MLAccessory3DViewMonitor vMonitor){
        monitor = vMonitor;
    }

    public void setTriggerMonitor(MLTriggerMonitor triggerMonitor){
        this.triggerMonitor = triggerMonitor;
    }

    public void setScreenInteractionListener(MLAccessory3DViewScreenInteractionListener listener){
        this.screenInteractionListener = listener;
    }

    public void setEnableListener(boolean enabled){
        touchEnabled = enabled;
    }
    /**
     * Only when the tracker has lost every target (mode None) does this restart tracking at the
     * view centre; in other modes it does nothing.
     */
    public void checkTrackerMode(){
        if(trackerData != null && trackerData.trackerMode == MLTrackerMode.None){
            Log.d("test", "checkTrackerMode");
            setObjectTracker(viewFrame.width /2, viewFrame.height / 2);
        }
    }

    /**
     * Half the vertical extent of the camera frustum at the plane through the origin: tan(fov/2)
     * times the camera distance. For example a 45 degree field of view and a camera at z = -10
     * give about 4.14 units. calibrate widens it by the aspect ratio for x.
     */
    private float getCameraHalfExtent() {

        if(cameraHalfExtent < 0) {
            cameraHalfExtent = (float) (Math.tan(MLConfig.cameraFieldOfView * Math.PI / 180.0 / 2.0) * -MLConfig.cameraPosition.z);
        }
        return cameraHalfExtent;
    }

    /**
     * Builds a Matrix3D from Euler angles in ZYX order, transposes it, and copies its sixteen
     * elements into a Rajawali Matrix4 one column at a time. calibrate applies the result to the
     * three accessory containers.
     */
    protected Matrix4 getMatrix4(float rotX, float rotY, float rotZ) {

        Matrix3D transform3D = new Matrix3D(rotX, rotY, rotZ, RotateOrder.ZYX);
        transform3D.transpose();

        // load rotation matrix
        float[] mat = {transform3D.m11, transform3D.m21, transform3D.m31, transform3D.m41,
                transform3D.m12, transform3D.m22, transform3D.m32, transform3D.m42,
                transform3D.m13, transform3D.m23, transform3D.m33, transform3D.m43,
                transform3D.m14, transform3D.m24, transform3D.m34, transform3D.m44};
        return new Matrix4(mat);
    }

    /**
     * Multiplies projection, view and the given rotation, projects the vertex into normalized
     * device coordinates from -1 to 1, and maps them to pixels. For example x = 0.5 on a 1080-wide
     * view gives 540 + 270 = 810. calibrate only uses the distance between two such points.
     */
    private MLPoint projectToScreen(Matrix4 rotateMatrix, Vector3 vertex) {

        float halfWidth = 0, halfHeight = 0;

        Matrix4 viewMatrix = render.camera.getViewMatrix();
        Matrix4 projMatrix = render.camera.getProjectionMatrix();
        Matrix4 m = projMatrix.clone().multiply(viewMatrix).multiply(rotateMatrix);
        Vector3 vector = m.projectVector(vertex);

        MLSize viewSize = new MLSize(viewFrame.width, viewFrame.height);
        halfWidth = viewSize.width / 2;
        halfHeight = viewSize.height / 2;

        return new MLPoint(halfWidth + (float)vector.x * halfWidth, halfHeight + (float)vector.y * halfHeight);
    }

    /**
     * Per-frame placement driven by tracker data. It sets rotation, then scale, then position of
     * the accessory containers, then places the stickers with the same anchor and scale, then
     * steps animations. trackerData must be non-null.
     */
    public void calibrate( MLTrackerFrameData trackerData ){
        this.trackerData = trackerData;

		// A switch back to Face after an Object-mode reset restores the face-based sticker offsets
		// once; isSetObjectOffset is lowered so later frames skip this.
		if( trackerData.trackerMode == MLTrackerMode.Face && this.isSetObjectOffset == true )
		{
            resetStickerOffsets();
			this.isSetObjectOffset = false;
		}

        Vector3D ang = null;

     MLPoint lEye = null;
     MLPoint rEye = null;
     MLPoint eyeCenter = null;

		// =============== For Rotation
		if( trackerData.trackerMode == MLTrackerMode.Face )
		{
            // Face mode uses the head rotation and the calibrated eye points of the face model.
            ang = trackerData.neckRotation();
            lEye = trackerData.calibrateModel.lEye().result();
            rEye = trackerData.calibrateModel.rEye().result();
            eyeCenter = trackerData.calibrateModel.eyeCenter().result();
		}
        else
		{
            // Object mode uses no head rotation and takes the eye points from the tracked object's
            // face.
            ang = new Vector3D();
            lEye = trackerData.getObjectFace().lEye;
            rEye = trackerData.getObjectFace().rEye;
            eyeCenter = trackerData.getObjectFace().eyeCenter;
		}

        Matrix4 transform = getMatrix4(ang.x, ang.y, ang.z);

        // Rotation is cleared to identity before rotate(transform) so each frame sets the head
        // pose instead of adding it to the previous frame's pose.
        render.hatContainer.setRotation(0, 0, 0);
        render.eyeContainer.setRotation(0, 0, 0);
        render.noseContainer.setRotation(0, 0, 0);
        render.hatContainer.rotate(transform);
        render.eyeContainer.rotate(transform);
        render.noseContainer.rotate(transform);

        // Projects the model's own eye points with the same rotation. The ratio of tracked eye
        // distance to projected model eye distance is the scale; for example 120 pixels tracked
        // over 60 projected gives 2.
        MLPoint leftProj = projectToScreen(transform, MLConfig.getCalibrateLEyeLocal());
        MLPoint rightProj = projectToScreen(transform, MLConfig.getCalibrateREyeLocal());
        MLPoint faceLeftProj = lEye;
        MLPoint faceRightProj = rEye;

        float standardDistance = MLPoint.minus(leftProj, rightProj).length();
        float faceDistance = MLPoint.minus(faceLeftProj, faceRightProj).length();

        float scale = faceDistance / standardDistance;

		// In Object mode the head-pose rotation set above is replaced by one taken from
		// sticker1Rotation, converted from radians to degrees and negated, so twisting slot 1 also
		// turns the accessories.
		if( this.trackerData.trackerMode == MLTrackerMode.Object )
		{
            render.hatContainer.setRotation(-sticker1Rotation * 180.0f / Math.PI, 0, 0);
            render.eyeContainer.setRotation(-sticker1Rotation * 180.0f / Math.PI, 0, 0);
            render.noseContainer.setRotation(-sticker1Rotation * 180.0f / Math.PI, 0, 0);
		}
		////////// hat, glasses

        calibrationScale = scale;

		// Face mode scales the accessories by the eye-distance ratio alone. Object mode multiplies
		// in sticker1Scale and skips the update when that scale is 0, leaving the previous
		// container scale.
		if( this.trackerData.trackerMode == MLTrackerMode.Face )
		{
            render.hatContainer.setScale(scale, scale, scale);
            render.eyeContainer.setScale(scale, scale, scale);
            render.noseContainer.setScale(scale, scale, scale);
		}
        else
		{
            if(sticker1Scale != 0){
                render.hatContainer.setScale(sticker1Scale * scale, sticker1Scale * scale, sticker1Scale * scale);
                render.eyeContainer.setScale(sticker1Scale * scale, sticker1Scale * scale, sticker1Scale * scale);
                render.noseContainer.setScale(sticker1Scale * scale, sticker1Scale * scale, sticker1Scale * scale);
            }
		}

        {
            // Maps the eye-centre pixel into scene units. The offset from the view centre is
            // divided by half the size to get -1 to 1, then multiplied by the half extent, with x
            // widened by width/height. With width 1000, height 2000 and x = 750 this gives 0.5
            // times the extent times 0.5.
            float halfWidth = viewFrame.width / 2;
            float halfHeight = viewFrame.height / 2;

            float fscreenX = (eyeCenter.x - halfWidth) / halfWidth * getCameraHalfExtent() * (viewFrame.width / viewFrame.height);
            float fscreenY = (eyeCenter.y - halfHeight) / halfHeight * getCameraHalfExtent();

            // With a single-item data-source entry, the first present accessory (hat, else eye,
            // else nose) is centred in Object mode or set to its default offset in Face mode. This
            // branch reads dataSource, so a data source must be set whenever indexPath is
            // non-null.
            if(indexPath != null && dataSource.getItemSize(indexPath) == 1) {

                MLAccessory3DImage lastImage = null;
                if(hatImage != null)
                    lastImage = hatImage;
                else if(eyeImage != null)
                    lastImage = eyeImage;
                else if(noseImage != null)
                    lastImage = noseImage;

                if(lastImage != null) {

                    if(this.trackerData.trackerMode == MLTrackerMode.Object)
                        lastImage.setPositionAtCenter();
                    else
                        lastImage.setDefaultOffset();
                }
            }

            // Each accessory container sits at the eye-centre anchor plus its own drag offset.
            render.hatContainer.setPosition(fscreenX + hatOffsetX, fscreenY + hatOffsetY, 0.0f);
            render.eyeContainer.setPosition(fscreenX + eyeOffsetX, fscreenY + eyeOffsetY, 0.0f);
            render.noseContainer.setPosition(fscreenX + noseOffsetX, fscreenY + noseOffsetY, 0.0f);

            if (hatImage != null) {
                hatImage.setTrackerMode(this.trackerData.trackerMode);
            }

            if (eyeImage != null) {
                eyeImage.setTrackerMode(this.trackerData.trackerMode);
            }

            if (noseImage != null) {
                noseImage.setTrackerMode(this.trackerData.trackerMode);
            }

            // Stickers use the same anchor and calibration scale as the accessories, so they
            // follow the face or object.
            stickerCalibrate(fscreenX, fscreenY, scale);

            // A NullPointerException while stepping animations is caught and logged, so the
            // visibility step below still runs for this frame.
            try {
                updateAnimations();
            } catch (NullPointerException e){
                Log.e("update animation", "null point exc");
            }
        }
        // Content is shown again only while no drag has left the tracked region; setVisible still
        // keeps it hidden during a tracker search or a sticker reset.
        if(trackerLost == false)
            setVisible(true);
    }

    /**
     * Retargets tracking to a view point. It hides content, marks the search, resets sticker
     * offsets, maps the point into video coordinates with renderToVideoMatrix, and starts the
     * tracker update on a new thread. Content stays hidden until handleDidSetObjectCenter clears
     * trackerSearching.
     */
    public void setObjectTracker(float x, float y){

        Log.d("change tracker", "__________________");
        Log.d("change tracker", "setObjectTracker");
        // The search flag is raised before the reset below, so the setVisible(true) at the end of
        // resetStickerOffsets still leaves the renderer hidden.
        trackerSearching = true;
        setVisible(false);
        resetStickerOffsets();
        final MLVideoInfo info = MLTrackerManager.shareManager().videoInfo;

        MLPoint p = Matrix2D.multiply(new MLPoint(x, y), info.renderToVideoMatrix);
        Log.d("change tracker", "original   x:" + x + " y:" + y);
        Log.d("change tracker", "calcurated x:" + p.x + " y:" + p.y);
        Runnable r = new SetTrackerCenterRunnable(this, p);
        new Thread(r).start();
    }

    /**
     * COMPOSITION mode builds the image with the two-argument constructor. The image is handed to
     * the renderer first and then stored in the field for its facial part. A part other than Hat,
     * Eye or Nose is rendered but kept in no field, and callers in this class clear the old slot
     * before adding.
     */
    private void addAccessory( ContentData data, MLFacialPart position){
        MLAccessory3DImage image;
        if(viewMode == MLAccessoryViewMode.COMPOSITION) {
            image = new MLAccessory3DImage((MLAccessoryData) data, true);
        }else {
            image = new MLAccessory3DImage((MLAccessoryData) data);
        }
        render.addAccessory(position, image);
        if( contentChangedPending == true )
        {
            contentChangedPending = false;
        }

        switch (position) {
            case Hat: hatImage = image; break;
            case Eye: eyeImage = image; break;
            case Nose: noseImage = image; break;
        }
    }

    /**
     * Sorts stickers by asset name prefix. "04" becomes the foreground (the last such entry wins),
     * "00" becomes a slot sticker, and any other prefix is skipped. The foreground is installed
     * after the slot stickers with keepForeground set to true.
     */
    private void addStickers( ArrayList list){
        ArrayList<MLStickerImage> imageData = new ArrayList<>();
        ArrayList<MLStickerData> data = new ArrayList<>();

        MLStickerImage foreImg = null;

        for(Object obj : list){
            MLStickerData stickerData = (MLStickerData) obj;
            MLStickerImage stickerImage;
            if(((MLStickerData) obj).info.assetName.startsWith("04")) {
                foreImg = new MLStickerImage(stickerData);
                continue;
            }

            if(((MLStickerData) obj).info.assetName.startsWith("00")) {

                // In a view with a mode, bubble stickers start with the remembered bubble text, so
                // text typed earlier survives a content change.
                if(viewMode != null && stickerData.isBubbleSticker())
                    ((MLStickerData) obj).bubbleInfo.text = bubbleText;

                if (viewMode == MLAccessoryViewMode.COMPOSITION) {
                    stickerImage = new MLStickerImage(stickerData, true);
                } else {
                    stickerImage = new MLStickerImage(stickerData);
                }
                if(trackerData != null){
                    stickerImage.setTrackerMode(trackerData.trackerMode);
                }

                data.add(stickerData);
                imageData.add(stickerImage);
            }
        }
        addStickerImages(imageData, data);

        if(foreImg != null)
            setForeground(foreImg, true);
    }

    /**
     * List position 0 fills slot 1 and every later position writes slot 2, so a third sticker
     * overwrites the second one's position and rotation. In Object mode with a single-item entry
     * the slot is centred at (0, 0); otherwise its position comes from centerOffset divided by the
     * scale constants.
     */
    private void addStickerImages( ArrayList imageList, ArrayList dataList) {

        for (int i = 0; i < imageList.size(); i++) {

            if(trackerData != null && trackerData.trackerMode == MLTrackerMode.Object && dataSource.getItemSize(indexPath) == 1)
            {
                if(i == 0){
                    sticker1X = 0; sticker1Y = 0;
                }
                else{
                    sticker2X = 0; sticker2Y = 0;
                }
            }
            else {
                if (i == 0) {
                    sticker1X = ((MLStickerData) dataList.get(i)).transformInfo.centerOffset.x / centerOffsetScaleX;
                    sticker1Y = ((MLStickerData) dataList.get(i)).transformInfo.centerOffset.y / centerOffsetScaleY;
                } else {
                    sticker2X = ((MLStickerData) dataList.get(i)).transformInfo.centerOffset.x / centerOffsetScaleX;
                    sticker2Y = ((MLStickerData) dataList.get(i)).transformInfo.centerOffset.y / centerOffsetScaleY;
                }
            }

            // Slot rotation is taken from the sticker data in every case, including the centred
            // Object-mode case.
            if(i == 0)
                sticker1Rotation = ((MLStickerData)dataList.get(i)).transformInfo.rotation;
            else
                sticker2Rotation = ((MLStickerData)dataList.get(i)).transformInfo.rotation;

            MLStickerImage image = (MLStickerImage) imageList.get(i);
            MLSize imageSize = new MLSize(image.width, image.height);
            stickerImages.add(image);
            // The renderer is told whether this image belongs to slot 1, matching the container
            // used by stickerCalibrate.
            render.addSticker(image, imageSize, i == 0);
            if( contentChangedPending == true )
            {
                contentChangedPending = false;
            }
        }
    }

    /**
     * Counts accessories, slot stickers and mask content, but not a foreground, so a view with
     * only a foreground reports no items.
     */
    public boolean hasAnyItem(){
        boolean has = hatImage != null || eyeImage != null ||
                noseImage != null || stickerImages.size() != 0 || maskContentData != null;
        return has;
    }

    /**
     * Passing reset makes the index-path comparison fail, so the same path is loaded again.
     */
    public void addContent( MLIndexPath ip, boolean notify, boolean reset){
        if(reset)
            indexPath = null;
        addContent(ip, notify);
    }

    public void addContent( MLIndexPath ip, boolean notify){

        // remove all content only if indexPath is changed

        setVisible(false);
        // Comparison is by reference, so an equal but different MLIndexPath object still counts as
        // a change.
        if( ip != indexPath ) {
            // A foreground installed by a sticker list (keepForeground true) is dropped on every
            // content change; one installed with keepForeground false survives unless the entry is
            // a COMBO.
            if (foregroundImage != null && keepForeground == true) {
                removeForeground();
            }
            // COMBO entries clear everything, including foreground, mask content and
            // currentContent, and reset offsets. Other types clear only accessories and slot
            // stickers, resetting sticker offsets first.
            if (dataSource.getContentType(ip) == ContentType.COMBO) {
                removeAll(false, true);
            } else {
                removeEye();
                removeHat();
                removeNose();
                clearStickers(true);
            }

            indexPath = ip;

            ArrayList accData = new ArrayList();
            MLContentData dataObj = dataSource.getItem(ip);

            // Mask stickers go to the listener and are remembered only when a listener is set. If
            // the entry has none, the listener is told to remove mask content; with no listener,
            // maskContentData keeps its old value.
            boolean addedMaskContent = false;
            for( Object obj : dataObj.getList() ){

                if(obj instanceof MLAccessoryData) {
                    MLAccessoryData accessory = (MLAccessoryData) obj;
                    addAccessory( accessory, accessory.getFacialPart());
                    continue;
                }

                if(obj instanceof MLStickerData) {
                    MLStickerData sticker = (MLStickerData) obj;
                    if(sticker.isMaskContent) {
                        if (maskContentListener != null) {
                            maskContentListener.shouldAddMaskContent(sticker);
                            addedMaskContent = true;
                            maskContentData = sticker;
                        }
                    }else
                        accData.add(obj);
                }
            }

            if(addedMaskContent == false && maskContentListener != null){
                maskContentListener.shouldRemoveMaskContent();
                maskContentData = null;
            }
            if( accData.size() > 0 )
            {
                addStickers(accData );
            }
            // The monitor gets the loaded entry and contentChangedPending, which is false if any
            // accessory or sticker was added while loading.
            if( monitor != null && notify == true ){
                monitor.contentChanged(dataObj, contentChangedPending);
            }
        }
    }

    /**
     * Same loading path as the index-path overload, but keyed on equals against currentContent and
     * with no data-source lookups; data must be non-null. force clears everything, without
     * notifying the monitor, before loading.
     */
    public void addContent( MLContentData data, boolean notify, boolean force){
        if(!data.equals(currentContent)) {
            setVisible(false);
            if (foregroundImage != null && keepForeground == true) {
                removeForeground();
            }
            if (force)
                removeAll(false, true);
            else {
                removeEye();
                removeHat();
                removeNose();
                clearStickers(true);
            }
            currentContent = data;

            ArrayList accData = new ArrayList();

            boolean addedMaskContent = false;
            for (Object obj : data.getList()) {

                if (obj instanceof MLAccessoryData) {
                    MLAccessoryData accessory = (MLAccessoryData) obj;
                    addAccessory(accessory, accessory.getFacialPart());
                    continue;
                }

                if (obj instanceof MLStickerData) {
                    MLStickerData sticker = (MLStickerData) obj;
                    if (sticker.isMaskContent) {
                        if (maskContentListener != null) {
                            maskContentListener.shouldAddMaskContent(sticker);
                            addedMaskContent = true;
                            maskContentData = sticker;
                        }
                    } else
                        accData.add(obj);
                }
            }

            if (addedMaskContent == false && maskContentListener != null) {
                maskContentListener.shouldRemoveMaskContent();
                maskContentData = null;
            }


            if (accData.size() > 0) {
                addStickers(accData);
            }

            if (monitor != null && notify == true) {
                monitor.contentChanged(data, contentChangedPending);
            }
        }
    }

    public void setMaskContentListener(MLAccessory3DViewMaskContentListener maskContentListener) {
        this.maskContentListener = maskContentListener;
    }

    /**
     * Places both sticker containers at the anchor plus slot position times scale; for example
     * anchor x 1, sticker1X 5.3 and scale 2 give 11.6. Rotations are converted from radians to
     * degrees and negated.
     */
    protected void stickerCalibrate(float x, float y, float scale){
        render.stickerContainer.setRotation(-sticker1Rotation * 180.0f / Math.PI, 0, 0);
        render.stickerContainer2.setRotation(-sticker2Rotation * 180.0f / Math.PI, 0, 0);

        float s1x = x + sticker1X * scale;
        float s2x = x + sticker2X * scale;

        float s1y = y + sticker1Y * scale;
        float s2y = y + sticker2Y * scale;

        for (Object obj : stickerImages) {
            MLStickerImage image = (MLStickerImage) obj;
            image.setTrackerMode(trackerData.trackerMode);

            // Every bubble sticker is mirrored by which side of the anchor slot 1 lies on, Right
            // when slot 1 is to the right and Left otherwise, including a bubble in slot 2.
            if(image != null && image.isBubbleSticker()) {
                MLDirection dir = s1x - x > 0 ? MLDirection.Right : MLDirection.Left;
                image.setReflect(dir);
            }
        }

        render.stickerContainer.setPosition(s1x, s1y, 0.0f);
        render.stickerContainer2.setPosition(s2x, s2y, 0.0f);

        // With both slot scales 0 the containers get the calibration scale alone. Otherwise each
        // non-zero slot gets its scale times the calibration scale, and a zero slot keeps its
        // previous container scale.
        if (sticker1Scale == 0 && sticker2Scale == 0) {
            render.stickerContainer.setScale(scale, scale, scale);
            render.stickerContainer2.setScale(scale, scale, scale);
        } else {
            if (sticker1Scale != 0)
                render.stickerContainer.setScale(sticker1Scale * scale, sticker1Scale * scale, sticker1Scale * scale);
            if (sticker2Scale != 0)
                render.stickerContainer2.setScale(sticker2Scale * scale, sticker2Scale * scale, sticker2Scale * scale);
        }
    }

    /**
     * Each remove method does nothing when its slot is empty, so callers can clear every slot
     * without checks.
     */
    private void removeHat(){
        if(hatImage != null){
            render.removeAccessory(MLFacialPart.Hat, hatImage);
            hatImage = null;
        }
    }

    private void removeEye(){
        if(eyeImage != null){
            render.removeAccessory(MLFacialPart.Eye, eyeImage);
            eyeImage = null;
        }
    }

    private void removeNose(){
        if(noseImage != null){
            render.removeAccessory(MLFacialPart.Nose, noseImage);
            noseImage = null;
        }
    }

    /**
     * Offsets are reset before the images are removed because resetStickerOffsets reads each
     * image's data; after clear() it would find no slots to restore.
     */
    private void clearStickers( boolean resetOffsets ){
        if( resetOffsets == true) {
            resetStickerOffsets();
        }
        if(stickerImages.size() > 0){
            render.removeSticker();
            stickerImages.clear();
        }
    }

    /**
     * The field is cleared even when it was already null, and the renderer is only called when a
     * foreground exists.
     */
    public void removeForeground(){
        if(foregroundImage != null) {
            render.removeForeground();
        }
        foregroundImage = null;
    }

    /**
     * Leaves the foreground, mask content, currentContent and all offsets in place.
     */
    public void removeAllWithoutForeground(){
        removeHat();
        removeEye();
        removeNose();
        clearStickers( false );
    }

    /**
     * Full clear: foreground, accessories, stickers (resetting offsets only if asked), mask
     * content and currentContent, so any content loads again afterwards. The monitor hears
     * contentRemoved only when notify is set.
     */
    public void removeAll(boolean notify, boolean resetOffsets){
        removeForeground();
        removeHat();
        removeEye();
        removeNose();
        clearStickers( resetOffsets );
        maskContentData = null;
        currentContent = null;
        if( notify && monitor != null) {
            monitor.contentRemoved();
        }
    }

    protected void changeNextContent(){
        if( monitor != null) {
            monitor.changeToNextContent();
        }
    }

    /**
     * Steps animations for the hat, eye, nose, each slot sticker and the foreground, in that
     * order, using the same rules for each. An idle image with triggers starts the first trigger
     * that matches. A holding or triggering image loses its hold when no trigger matches or a
     * different expression matches. A loop animation advances only while no trigger runs.
     */
    public void updateAnimations(){
        if( animationEnabled == true) {
            if (hatImage != null) {
                // Starting a trigger stops the loop, swaps in the trigger texture, tells the
                // trigger monitor, and stores the expression so later frames can check whether it
                // still holds.
                if (hatImage.hasTriggle() && hatImage.doingTriggle == false) {

                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) hatImage.getTriggles()) {
                        if (matchesTrigger(triggle)) {
                            hatImage.stopAnimation();
                            hatImage.changeTextureTriggle(triggle);
                            if (triggerMonitor != null)
                                triggerMonitor.didStartTriggerAnimation(triggle.getExpression());
                            hatExpression = triggle.getExpression();
                            break;
                        }
                    }
                } else if ((hatImage.hasTriggle() && hatImage.doingHold == true) || hatImage.doingTriggle == true) {
                    // Unlike the start loop this scan has no break, so when several triggers
                    // match, the last one's expression is compared with the stored one.
                    MLExpressionType expression = null;
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) hatImage.getTriggles()) {
                        if (matchesTrigger(triggle))
                            expression = triggle.getExpression();
                    }
                    if (expression == null || hatExpression != expression) {
                        hatImage.doingHold = false;
                        hatImage.changingTriggleBitmap = false;
                    }
                }
                if (hatImage.hasLoopAnimation() && !hatImage.doingTriggle)
                    hatImage.changeTexture();
            }

            if (eyeImage != null) {
                if (eyeImage.hasTriggle() && eyeImage.doingTriggle == false) {
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) eyeImage.getTriggles()) {
                        if (matchesTrigger(triggle)) {
                            eyeImage.stopAnimation();
                            eyeImage.changeTextureTriggle(triggle);
                            if (triggerMonitor != null)
                                triggerMonitor.didStartTriggerAnimation(triggle.getExpression());
                            eyeExpression = triggle.getExpression();
                            break;
                        }
                    }
                } else if ((eyeImage.hasTriggle() && eyeImage.doingHold == true) || eyeImage.doingTriggle == true) {
                    MLExpressionType expression = null;
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) eyeImage.getTriggles()) {
                        if (matchesTrigger(triggle))
                            expression = triggle.getExpression();
                    }
                    if (expression == null || eyeExpression != expression) {
                        eyeImage.doingHold = false;
                        eyeImage.changingTriggleBitmap = false;
                    }
                }
                if (eyeImage.hasLoopAnimation() && !eyeImage.doingTriggle)
                    eyeImage.changeTexture();
            }


            if (noseImage != null) {
                if (noseImage.hasTriggle() && noseImage.doingTriggle == false) {
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) noseImage.getTriggles()) {
                        if (matchesTrigger(triggle)) {
                            noseImage.stopAnimation();
                            noseImage.changeTextureTriggle(triggle);
                            if (triggerMonitor != null)
                                triggerMonitor.didStartTriggerAnimation(triggle.getExpression());
                            noseExpression = triggle.getExpression();
                            break;
                        }
                    }
                } else if ((noseImage.hasTriggle() && noseImage.doingHold == true) || noseImage.doingTriggle == true) {
                    MLExpressionType expression = null;
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) noseImage.getTriggles()) {
                        if (matchesTrigger(triggle))
                            expression = triggle.getExpression();
                    }
                    if (expression == null || noseExpression != expression) {
                        noseImage.doingHold = false;
                        noseImage.changingTriggleBitmap = false;
                    }
                }
                if (noseImage.hasLoopAnimation() && !noseImage.doingTriggle)
                    noseImage.changeTexture();
            }

            for (Object accSticker : stickerImages) {
                MLStickerImage image = (MLStickerImage) accSticker;
                if (image != null) {
                    if (image.hasTriggle() && image.doingTriggle == false) {
                        for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) image.getTriggles()) {
                            if (matchesTrigger(triggle)) {
                                image.stopAnimation();
                                image.changeTextureTriggle(triggle);
                                if (triggerMonitor != null)
                                    triggerMonitor.didStartTriggerAnimation(triggle.getExpression());
                                // Sticker expressions are stored per slot by list position,
                                // matching the slot mapping used elsewhere: position 0 is slot 1,
                                // anything else slot 2.
                                if (stickerImages.indexOf(image) == 0)
                                    sticker1Expression = triggle.getExpression();
                                else
                                    sticker2Expression = triggle.getExpression();
                                break;
                            }
                        }
                    } else if ((image.hasTriggle() && image.doingHold == true) || image.doingTriggle == true) {
                        MLExpressionType expression = null;
                        for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) image.getTriggles()) {
                            if (matchesTrigger(triggle))
                                expression = triggle.getExpression();
                        }
                        if (stickerImages.indexOf(image) == 0) {
                            if (expression == null || sticker1Expression != expression) {
                                image.doingHold = false;
                                image.changingTriggleBitmap = false;
                            }
                        } else {
                            if (expression == null || sticker2Expression != expression) {
                                image.doingHold = false;
                                image.changingTriggleBitmap = false;
                            }
                        }
                    }
                    if (image.hasLoopAnimation() && !image.doingTriggle)
                        image.changeTexture();
                }
            }


            if (foregroundImage != null) {
                if (foregroundImage.hasTriggle() && foregroundImage.doingTriggle == false) {
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) foregroundImage.getTriggles()) {
                        if (matchesTrigger(triggle)) {
                            foregroundImage.stopAnimation();
                            foregroundImage.changeTextureTriggle(triggle);
                            if (triggerMonitor != null)
                                triggerMonitor.didStartTriggerAnimation(triggle.getExpression());
                            foregroundExpression = triggle.getExpression();
                            break;
                        }
                    }
                } else if ((foregroundImage.hasTriggle() && foregroundImage.doingHold == true) || foregroundImage.doingTriggle == true) {
                    MLExpressionType expression = null;
                    for (MLAnimationTriggle triggle : (ArrayList<MLAnimationTriggle>) foregroundImage.getTriggles()) {
                        if (matchesTrigger(triggle))
                            expression = triggle.getExpression();
                    }
                    if (expression == null || foregroundExpression != expression) {
                        foregroundImage.doingHold = false;
                        foregroundImage.changingTriggleBitmap = false;
                    }
                }
                if (foregroundImage.hasLoopAnimation() && !foregroundImage.doingTriggle)
                    foregroundImage.changeTexture();
            }
        }
    }

    /**
     * Expression that started the current trigger for each image; updateAnimations compares
     * against it to decide when a hold ends.
     */
    private MLExpressionType hatExpression, eyeExpression, noseExpression, foregroundExpression, sticker1Expression, sticker2Expression;

    /**
     * Only Face mode can match; Object and None never trigger. Left needs neck rotation y above
     * 0.3, Right below -0.3, Up x below -0.35 and Down x above 0.35. A turn trigger whose rotation
     * test fails, and any other expression, match when the tracker's value exceeds the trigger
     * threshold, for example threshold 0.5 and value 0.6.
     */
    private boolean matchesTrigger(MLAnimationTriggle triggle){
        boolean matched = false;
        if(trackerData.trackerMode == MLTrackerMode.Face) {
            if (triggle.getExpression() == MLExpressionType.Left && this.trackerData.neckRotation().y > 0.3f) {
                matched = true;
            } else if (triggle.getExpression() == MLExpressionType.Right && this.trackerData.neckRotation().y < -0.3f) {
                matched = true;
            }else if (triggle.getExpression() == MLExpressionType.Up && this.trackerData.neckRotation().x < -0.35f) {

                matched = true;
            } else if (triggle.getExpression() == MLExpressionType.Down && this.trackerData.neckRotation().x > 0.35f) {
                matched = true;
            } else {
                if (triggle.getThreshold() < trackerData.valueForExpression(triggle.getExpression()))
                    matched = true;
            }
        }
        return matched;
    }

    public void setForcedVisible(boolean visible) {
        render.setForcedVisible(visible);
    }

    /**
     * While a sticker reset or a tracker search is in progress the renderer is hidden whatever is
     * requested, so callers cannot show half-updated content.
     */
    public void setVisible(boolean b) {
        if( isDoingResetStickerOffset == true || trackerSearching == true )
        {
            render.setVisible(false);
            return;
        }

        render.setVisible(b);
    }

    /**
     * Applies alpha to the hat, eye, nose and first sticker container and does not call super, so
     * the view's own alpha stays unchanged. Dragging sets 0.5 and releasing sets 1.
     */
    @Override
    public void setAlpha(float alpha){
        render.hatContainer.setAlpha(alpha);
        render.eyeContainer.setAlpha(alpha);
        render.noseContainer.setAlpha(alpha);
        render.stickerContainer.setAlpha(alpha);
    }

    /**
     * Rewinds the animation index of the accessories, the foreground and every slot sticker; slot
     * stickers are used without a null check here.
     */
    public void animationRestart(){
        if(hatImage != null)
            hatImage.resetAnimationIndex();
        if(eyeImage != null)
            eyeImage.resetAnimationIndex();
        if(noseImage != null)
            noseImage.resetAnimationIndex();
        if(foregroundImage != null)
            foregroundImage.resetAnimationIndex();
        for(Object a : stickerImages){
            MLStickerImage img = (MLStickerImage) a;
            img.resetAnimationIndex();
        }
    }


    /**
     * Stops the accessories and slot stickers; the foreground animation keeps running.
     */
    public void stopAllAnimation(){

        if(hatImage != null)
            hatImage.stopAnimation();
        if(eyeImage != null)
            eyeImage.stopAnimation();
        if(noseImage != null)
            noseImage.stopAnimation();

        for(Object a : stickerImages){
            MLStickerImage img = (MLStickerImage) a;
            if(img != null)
                img.stopAnimation();
        }
    }

    private void resetStickerOffsets() {
        // offsets are only reset when no view mode is set
        if (viewMode != null)
            return;

        // The flag is raised before hiding so setVisible keeps the renderer hidden throughout, and
        // it is lowered before the final setVisible(true).
        this.isDoingResetStickerOffset = true;
        setVisible(false);

        // Both rotations start from the default. With an empty sticker list only these rotations
        // and the accessory offsets change, and slot positions and scales stay as they were.
        sticker1Rotation = DEFAULT_ROTATE;
        sticker2Rotation  = DEFAULT_ROTATE;

        for( int i = 0; i < stickerImages.size(); ++i ) {

            MLStickerImage stickerImage = (MLStickerImage) stickerImages.get(i);

            if( this.trackerData != null ) {
				Log.d("resetSticker", "resetStickerOffset 1");
                if ( stickerImage != null ) {
                    Log.d("resetSticker", "resetStickerOffset 2");
                    MLStickerData data = stickerImage.data;

                    // Face mode restores each slot's position and rotation from its sticker data.
                    if( this.trackerData.trackerMode == MLTrackerMode.Face )
                    {
						Log.d("resetSticker", "resetStickerOffset 3");
                        if(i == 0) {
							sticker1X = data.transformInfo.centerOffset.x / centerOffsetScaleX;
                            sticker1Y = data.transformInfo.centerOffset.y / centerOffsetScaleY;
                            sticker1Rotation = data.transformInfo.rotation;
                        }
                        else {
							sticker2X = data.transformInfo.centerOffset.x / centerOffsetScaleX;
                            sticker2Y = data.transformInfo.centerOffset.y / centerOffsetScaleY;
                            sticker2Rotation = data.transformInfo.rotation;
                        }
                    }
                    else if( this.trackerData.trackerMode == MLTrackerMode.Object ) {

                        // Marks that Object-mode offsets are in place, so the next Face-mode
                        // calibrate resets once more.
                        this.isSetObjectOffset = true;

                        Log.d("resetSticker", "resetStickerOffset 4");

                        // A single-item entry puts the slot at the centre; otherwise the data
                        // offset is used. In Object mode the slot rotation stays at the default
                        // set above.
                        if(indexPath != null && dataSource.getItemSize(indexPath) == 1)
                        {
                            Log.d("resetSticker", "resetStickerOffset 5");

                            if(i == 0) {
                                sticker1X = 0;
                                sticker1Y = 0;
                            } else {
                                sticker2X = 0;
                                sticker2Y = 0;
                            }
                        }
                        else
                        {
                            Log.d("resetSticker", "resetStickerOffset 6");

                            if(i == 0) {
                                sticker1X = data.transformInfo.centerOffset.x / centerOffsetScaleX;
                                sticker1Y = data.transformInfo.centerOffset.y / centerOffsetScaleY;
                            } else {
                                sticker2X = data.transformInfo.centerOffset.x / centerOffsetScaleX;
                                sticker2Y = data.transformInfo.centerOffset.y / centerOffsetScaleY;
                            }
                        }
                    }
                }
                else {
                    // A null image in the list puts its slot back at the default position.
                    Log.d("resetSticker", "resetStickerOffset 8");
                    if(i != 0) {
                        sticker2X = DEFAULT_STICKER_X;
                        sticker2Y = DEFAULT_STICKER_Y;
                    } else {
                        sticker1X = DEFAULT_STICKER_X;
                        sticker1Y = DEFAULT_STICKER_Y;
                    }
                }
            }
			else
			{
                // Without tracker data only slot 1 is moved to the default position, on every pass
                // of the loop, and slot 2 keeps its position.
                Log.d("resetSticker", "resetStickerOffset 9");
                sticker1X = DEFAULT_STICKER_X;
				sticker1Y = DEFAULT_STICKER_Y;
			}


            // Clearing the last drag deltas makes the next moveStickers call treat its move as the
            // first of a new drag.
            sticker1LastX = 0; sticker1LastY = 0;
            sticker2LastX = 0; sticker2LastY = 0;

            // Both branches restore the default scale, so the tracker mode does not affect slot
            // scale here.
            if(trackerData != null && trackerData.trackerMode == MLTrackerMode.Face ) {
                if(i == 0)
                    sticker1Scale = DEFAULT_SCALE;
                else
                    sticker2Scale = DEFAULT_SCALE;
            }
            else
            {
                if(i == 0)
                    sticker1Scale = DEFAULT_SCALE;
                else
                    sticker2Scale = DEFAULT_SCALE;
            }
        }

        // Accessory drag offsets are cleared together with the sticker state.
        resetOffsets();
        this.isDoingResetStickerOffset = false;
        setVisible(true);
    }

    /**
     * Clearing the index path makes the next addContent load its entry even when the path is
     * unchanged.
     */
    public void refreshDatas(){
        indexPath = null;
    }

    private long touchDownTime = 0;
    private boolean trackerFaceLost = false; // tracker lost by face
    private boolean trackerObjectLost = false; // tracker lost by object
    private boolean dragStarted = false;

    /**
     * Two pointer slots, indexed by pointer id clamped to 0 or 1. previousPointers holds each
     * pointer's position from the event before, which pinch and twist compare with.
     */
    private final MLVector2D[] currentPointers = new MLVector2D[2];
    private final MLVector2D[] previousPointers = new MLVector2D[2];

    private float touchDownX = 0, touchDownY = 0, dragDeltaX = 0, dragDeltaY = 0, lastTouchX = 0, lastTouchY = 0;
    private boolean touchMoved = false;

    /**
     * Where the current gesture started: on a sticker, on empty space with no stickers shown, or
     * the default. getObjectRadius and the lost-tracker test widen their areas for sticker
     * touches.
     */
    private TouchArea touchArea;
    /**
     * Slot positions at ACTION_DOWN. A slow release that is not on a sticker restores them in Face
     * mode.
     */
    private float savedSticker1X = 0;
    private float savedSticker2X = 0;
    private float savedSticker1Y = 0;
    private float savedSticker2Y = 0;

    /**
     * Set by every ACTION_MOVE and cleared on up or cancel. An ACTION_DOWN arriving while it is
     * set records position and time but skips the sticker hit test.
     */
    private boolean touchPending = false;
    private boolean twoFingerGesture = false;
    /**
     * Set when a drag leaves the tracked region. While set, calibrate does not show content; up
     * and cancel clear it.
     */
    private boolean trackerLost = false;

    /**
     * Ignores all events while touch is disabled or before the first tracker frame. The return
     * value tells the platform whether this view keeps receiving the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event){
        if (touchEnabled == false || trackerData == null )
            return false;

        final MLPoint touchPoint = new MLPoint(event.getX(), event.getY());

        // First sighting of a pointer only stores its current position; later events copy the old
        // current into previous before updating. A pointer index beyond the event's count clears
        // both slots at that position, so a lifted second finger restarts pinch tracking.
        for (int i = 0; i < 2; ++i) {
            if (i < event.getPointerCount()) {
                int pointerId = event.getPointerId(i);
                pointerId = pointerId < 0 ? 0 : pointerId;
                pointerId = pointerId > 1 ? 1 : pointerId;

                MLVector2D v2 = new MLVector2D(event.getX(i), event.getY(i));
                if (currentPointers[pointerId] == null) {
                    currentPointers[pointerId] = v2;
                } else {
                    if(previousPointers[pointerId] != null)
                        previousPointers[pointerId].set(currentPointers[pointerId]);
                    else
                       previousPointers[pointerId] = new MLVector2D(v2);

                    currentPointers[pointerId].set(v2);
                }
            } else {
                previousPointers[i] = currentPointers[i] = null;
            }
        }

        // getAction is compared unmasked, so secondary-pointer down and up events match no case
        // and fall through to return false; two-finger work happens in ACTION_MOVE.
        switch( event.getAction() ){
            case MotionEvent.ACTION_DOWN:

                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();

                lastTouchX = touchDownX;
                lastTouchY = touchDownY;

                savedSticker1X = sticker1X;
                savedSticker1Y = sticker1Y;
                savedSticker2X = sticker2X;
                savedSticker2Y = sticker2Y;

                touchMoved = false;
                touchArea = TouchArea.Default;

                if (touchPending)
                    return true;

                // With neither slot area present, the touch counts as on empty space. Otherwise
                // slot 2 is tested after slot 1, so a point inside both selects slot 2.
                if (getStickerArea(true) == null && getStickerArea(false) == null) {
                    logTouch("down !itemDrag case 5");
                    touchArea = TouchArea.TouchAnyAreaWithoutSticker;
                } else {
                    boolean isTouchedInSticker = false;
                    if(getStickerArea(true) != null) {

                        screenInteractionListener.showStickerAreaForDebug(getStickerArea(true));
                        if (getStickerArea(true).contains(touchPoint)) {
                            logTouch("down !itemDrag case 4-1");
                            isTouchedInSticker = true;
                            stickerTouchMode = StickerTouchMode.STICKER1;
                            touchArea = TouchArea.TouchSticker;

                            // The long-press checker gets only single-finger touches that land on
                            // a sticker.
                            if (event.getPointerCount() == 1)
                                longPressChecker.deliverMotionEvent(v, event);
                        }
                    }

                    if (getStickerArea(false) != null) {
                        screenInteractionListener.showStickerAreaForDebug(getStickerArea(false));
                        if (getStickerArea(false).contains(touchPoint)) {
                            logTouch("down !itemDrag case 4-2");
                            isTouchedInSticker = true;
                            stickerTouchMode = StickerTouchMode.STICKER2;
                            touchArea = TouchArea.TouchSticker;

                            if (event.getPointerCount() == 1)
                                longPressChecker.deliverMotionEvent(v, event);
                        }
                    }

                    if (!isTouchedInSticker)
                        stickerTouchMode = StickerTouchMode.NONE;
                }
                return true;

            // Release handling depends on hold time. Between 70 and 300 ms with movement beyond
            // width/15 in either axis it is a swipe that removes all content; under 200 ms it is a
            // tap; anything else is a slow release. For a 1080-wide view the swipe threshold is 72
            // pixels in both x and y.
            case MotionEvent.ACTION_UP:

                if(screenInteractionListener != null)
                    screenInteractionListener.hideCircleArea();

                longPressChecker.stopTimeout();

                long currentTime = System.currentTimeMillis();
                contentChangedPending = true;
                handleTap:
                {
                    if (currentTime - touchDownTime > 70 && currentTime - touchDownTime < 300) {
                        float upX = event.getX();
                        float upY = event.getY();
                        float dx = Math.abs(touchDownX - upX);
                        float dy = Math.abs(touchDownY - upY);

                        // A swipe removes accessories, stickers and mask content, tells the
                        // monitor, and skips the rest of the labelled block, including the
                        // lost-tracker retarget.
                        if (dx > viewFrame.width / 15 || dy > viewFrame.width / 15) {
                            logTouch("action up : this is fast drag");
                            removeEye();
                            removeHat();
                            removeNose();
                            clearStickers(true);
                            if (maskContentListener != null)
                                maskContentListener.shouldRemoveMaskContent();
                            maskContentData = null;
                            if (monitor != null)
                                monitor.contentRemoved();
                            break handleTap;
                        }
                    }

                    MLPoint touchEvent = new MLPoint(event.getX(), event.getY());
                    // The touch is widened to a 10-pixel circle, and in Face mode it counts as
                    // inside only when the face circle contains that whole circle.
                    MLCircle2D touchCirclePoint = new MLCircle2D(touchEvent, 10);
                    if (currentTime - touchDownTime < 200) {


                        float upX = event.getX();
                        float upY = event.getY();

                        if(screenInteractionListener != null)
                            screenInteractionListener.animateCursor(new MLPoint(upX, upY));

                        logTouch("action up : this is single tap 1");
                        if (trackerData.trackerMode == MLTrackerMode.Face) {

                            // A tap away from the face and off any sticker moves the tracker
                            // there, first advancing content if nothing is shown. A tap on the
                            // face or a sticker advances content and restores sticker offsets.
                            if (!trackerData.faceCircle().contains(touchCirclePoint) && touchArea != TouchArea.TouchSticker) {
                                logTouch("action up : this is single tap 3");
                                if(!hasAnyItem())
                                    changeNextContent();
                                setObjectTracker(event.getX(), event.getY());
                            } else {
                                logTouch("action up : this is single tap 2");
                                changeNextContent();
                                resetStickerOffsets();
                            }
                        } else if (trackerData.trackerMode == MLTrackerMode.Object) {

                            // Object mode uses the same rule with the tracked rectangle, but does
                            // not reset sticker offsets on an inside tap.
                            if (!trackerData.objectRect.contains(touchEvent) && touchArea != TouchArea.TouchSticker) {
                                logTouch("action up : this is single tap 5");
                                if(!hasAnyItem())
                                    changeNextContent();
                                setObjectTracker(event.getX(), event.getY());
                            } else {
                                logTouch("action up : this is single tap 4");
                                changeNextContent();
                            }
                        } else {
                            // With no tracker target a tap advances content if nothing is shown
                            // and restarts tracking at the view centre, whatever point was tapped.
                            if(!hasAnyItem())
                                changeNextContent();
                            setObjectTracker(viewFrame.width/2, viewFrame.height/2);
                        }
                    } else {
                        if(touchArea == TouchArea.TouchSticker){

                        } else {

                            logTouch("action up : this is tap 4 " + twoFingerGesture );
                            // A slow single-finger release off any sticker moves the tracker if it
                            // ends outside the tracked region. In Face mode it also puts the slots
                            // back where they were at touch down, undoing a drag of empty space.
                            if(!twoFingerGesture) {
                                if((trackerData.trackerMode == MLTrackerMode.Face && !trackerData.faceCircle().contains(touchCirclePoint))
                                || (trackerData.trackerMode == MLTrackerMode.Object && !trackerData.objectRect.contains(touchEvent))) {
                                    setObjectTracker(event.getX(), event.getY());

                                    if( screenInteractionListener != null)
                                        screenInteractionListener.animateCursor(new MLPoint(event.getX(), event.getY()));
                                }
                                if(trackerData.trackerMode == MLTrackerMode.Face && touchArea != TouchArea.TouchSticker) {
                                    sticker1X = savedSticker1X;
                                    sticker1Y = savedSticker1Y;
                                    sticker2X = savedSticker2X;
                                    sticker2Y = savedSticker2Y;
                                }
                            }
                        }
                        // Clearing here means content loaded after a slow release reports false to
                        // monitor.contentChanged.
                        contentChangedPending = false;
                    }

                    // A drag that left the tracked region ends with a sticker reset and a new
                    // tracker search at the release point.
                    if (trackerFaceLost || trackerObjectLost) {
                        resetStickerOffsets();
                        logTouch("action up : this is tap 10");
                        setObjectTracker(event.getX(), event.getY());

                        if( screenInteractionListener != null)
                            screenInteractionListener.animateCursor(new MLPoint(event.getX(), event.getY()));
                    }
                }

                // In Face mode accessory drag offsets last only while the finger is down.
                if(trackerData.trackerMode == MLTrackerMode.Face){
                    resetOffsets();
                }

                touchPending = false;
                trackerFaceLost = false;
                trackerObjectLost = false;
                twoFingerGesture = false;
                trackerLost = false;
                setAlpha(1);

                sticker1LastX = 0;
                sticker1LastY = 0;
                sticker2LastX = 0;
                sticker2LastY = 0;
                break;
            // Cancel clears the same gesture flags as release, also clears dragStarted, and resets
            // accessory offsets in every mode, but never retargets the tracker or changes content.
            case MotionEvent.ACTION_CANCEL:
                if(screenInteractionListener != null)
                    screenInteractionListener.hideCircleArea();
                longPressChecker.stopTimeout();
                logTouch("cancel");
                resetOffsets();
                touchPending = false;
                trackerFaceLost = false;
                trackerObjectLost = false;
                twoFingerGesture = false;
                dragStarted = false;
                trackerLost = false;
                sticker1LastX = 0;
                sticker1LastY = 0;
                sticker2LastX = 0;
                sticker2LastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:


                // Two fingers pinch and twist the selected slot, or both slots when none was
                // selected. The first two-finger move only records pointer positions because both
                // previous entries are needed.
                if (event.getPointerCount() == 2) {
                    if(screenInteractionListener != null)
                        screenInteractionListener.editContent();
                    longPressChecker.stopTimeout();

                    twoFingerGesture = true;
                    logTouch("move 2 points");
                    touchArea = TouchArea.Default;

                    if (this.previousPointers[0] == null || this.previousPointers[1] == null)
                        return true;

                    // Scale factor is current finger spacing over previous spacing; 200 to 220
                    // pixels gives 1.1. A previous spacing of 0 skips scaling.
                    float currentDistance = (MLVector2D.subtract(this.currentPointers[1], this.currentPointers[0])).getLength();
                    float previousDistance = (MLVector2D.subtract(this.previousPointers[1], this.previousPointers[0])).getLength();

                    if (previousDistance != 0) {
                        if(stickerTouchMode == StickerTouchMode.STICKER1) {
                            scaleSticker1(currentDistance / previousDistance);
                        }else if(stickerTouchMode == StickerTouchMode.STICKER2){
                            scaleSticker2(currentDistance / previousDistance);
                        }else {
                            scaleSticker1(currentDistance / previousDistance);
                            scaleSticker2(currentDistance / previousDistance);
                        }
                    }

                    // Rotation step is the previous finger angle minus the current one. The rotate
                    // methods subtract it, so a finger line turning from 0 to 0.1 rad adds 0.1 rad
                    // to the slot rotation.
                    MLVector2D currPointerVector = MLVector2D.subtract(currentPointers[1], currentPointers[0]);
                    MLVector2D prevPointerVector = MLVector2D.subtract(previousPointers[1], previousPointers[0]);
                    if(stickerTouchMode == StickerTouchMode.STICKER1) {
                        rotateSticker1((float)(Math.atan2(MLVector2D.getNormalized(prevPointerVector).getY(), MLVector2D.getNormalized(prevPointerVector).getX()) -
                                Math.atan2(MLVector2D.getNormalized(currPointerVector).getY(), MLVector2D.getNormalized(currPointerVector).getX())));
                    }
                    else if(stickerTouchMode == StickerTouchMode.STICKER2) {
                        rotateSticker2((float)(Math.atan2(MLVector2D.getNormalized(prevPointerVector).getY(), MLVector2D.getNormalized(prevPointerVector).getX()) -
                                Math.atan2(MLVector2D.getNormalized(currPointerVector).getY(), MLVector2D.getNormalized(currPointerVector).getX())));
                    }
                    else {
                        rotateSticker1((float)(Math.atan2(MLVector2D.getNormalized(prevPointerVector).getY(), MLVector2D.getNormalized(prevPointerVector).getX()) -
                                Math.atan2(MLVector2D.getNormalized(currPointerVector).getY(), MLVector2D.getNormalized(currPointerVector).getX())));

                        rotateSticker2((float) (Math.atan2(MLVector2D.getNormalized(prevPointerVector).getY(), MLVector2D.getNormalized(prevPointerVector).getX()) -
                                Math.atan2(MLVector2D.getNormalized(currPointerVector).getY(), MLVector2D.getNormalized(currPointerVector).getX())));
                    }
                    return true;
                }

                // After any two-finger move, single-finger moves are ignored until the gesture
                // ends.
                if (twoFingerGesture) {
                    longPressChecker.stopTimeout();
                    return false;
                }

                setAlpha(0.5f);
                // Drag deltas are measured from the touch-down point, so they are cumulative for
                // the whole drag rather than per event.
                dragDeltaX = event.getX() - touchDownX;
                dragDeltaY = event.getY() - touchDownY;

                // A drag starts once the finger has moved beyond the long-press checker's slop in
                // either axis, which also cancels a pending long press.
                if (Math.abs(event.getX() - touchDownX) > longPressChecker.mScaledTouchSlope ||
                        Math.abs(event.getY() - touchDownY) > longPressChecker.mScaledTouchSlope) { // drag start

                    longPressChecker.stopTimeout();

                    // Content is dragged only when an interaction listener is set, something is
                    // shown and the tracker has not been lost during this gesture.
                    if(this.screenInteractionListener != null
                            && hasAnyItem() && !trackerObjectLost){

                        this.dragStarted = true;
                        if(touchArea == TouchArea.TouchSticker) {

                            // The guide circle appears only once the finger has been down longer
                            // than 310 ms.
                            if(System.currentTimeMillis() - touchDownTime > 310) {
                                screenInteractionListener.showCircleArea(MLTrackerMode.Object,
                                        getObjectCenter(), getObjectRadius(), new MLPoint(event.getX(), event.getY()));
                            }

                            moveStickers(dragDeltaX, dragDeltaY);
                        }
                        else {
                            // Dragging empty space moves the accessories and, because the sticker
                            // mode is then NONE, both stickers. Accessory offsets are total pixel
                            // delta times 22 over the view size; 100 pixels on a 1100-wide view
                            // gives 2.0 units.
                            if (hatImage != null || eyeImage != null || noseImage != null) {

                                if(System.currentTimeMillis() - touchDownTime > 310) {
                                    screenInteractionListener.showCircleArea(trackerData.trackerMode,
                                            getObjectCenter(), getObjectRadius(), new MLPoint(event.getX(), event.getY()));
                                }

                                touchMoved = true;
                                {
                                    float dx = dragDeltaX;
                                    float dy = dragDeltaY;
                                    hatOffsetX = dx * 22.0f / viewFrame.width;
                                    hatOffsetY = dy * 22.0f / viewFrame.height;
                                    eyeOffsetX = dx * 22.0f / viewFrame.width;
                                    eyeOffsetY = dy * 22.0f / viewFrame.height;
                                    noseOffsetX = dx * 22.0f / viewFrame.width;
                                    noseOffsetY = dy * 22.0f / viewFrame.height;
                                }

                                moveStickers(dragDeltaX, dragDeltaY);
                            }
                        }

                        MLPoint p = new MLPoint(event.getX(), event.getY());

                        // Object mode keeps the rectangle's x and y and grows only its width and
                        // height by 1.3. A finger leaving it hides content and marks the tracker
                        // lost.
                        if (trackerData.trackerMode == MLTrackerMode.Object) {
                            final MLRect r = trackerData.objectRect;
                            MLRect drag = new MLRect(r.x, r.y, r.width * 1.3f, r.height * 1.3f);

                            if (!drag.contains(p)) {
                                trackerLost = true;
                                setVisible(false);
                                trackerObjectLost = true;

                                touchMoved = true;
                            }
                        } else if (trackerData.trackerMode == MLTrackerMode.Face) {
                            // Face mode allows 1.3 times the face radius, or 1.95 times when
                            // dragging a sticker. Leaving it sets both lost flags, so the
                            // remaining moves show the losing-tracker circle instead of dragging.
                            final MLCircle2D c = trackerData.faceCircle();
                            float scale = touchArea == TouchArea.TouchSticker ? 1.5f * 1.3f : 1.3f;
                            MLCircle2D faceCircle = new MLCircle2D(c.center, c.radius * scale);

                            if (!faceCircle.contains(new MLCircle2D(p, 10))) {
                                trackerLost = true;
                                setVisible(false);
                                trackerFaceLost = true;
                                trackerObjectLost = true;

                                touchMoved = true;
                            }
                        }
                    } else if( this.trackerObjectLost == true )
                    {
                        this.screenInteractionListener.showCircleAreaLosingTracker(new MLPoint(event.getX(), event.getY()));
                    }
                }

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // Marks that a move happened, so an ACTION_DOWN before the next up or cancel skips
                // the sticker hit test.
                touchPending = true;
                return true;

        }
        return false;
    }

    /**
     * Scale is multiplied, so repeated pinches compound; the renderer's size record for slot 1 is
     * scaled the same way when it exists.
     */
    private void scaleSticker1(float scale){
        sticker1Scale *= scale;
        if(render.size != null){
            render.size.width *= scale;
            render.size.height *= scale;
        }
    }

    private void scaleSticker2(float scale){
        sticker2Scale *= scale;
        if(render.size2 != null){
            render.size2.width *= scale;
            render.size2.height *= scale;
        }
    }

    /**
     * Subtracts the twist step; see the sign rule at the twist code in onTouch.
     */
    private void rotateSticker1(float rotate){
        sticker1Rotation -= rotate;
    }

    private void rotateSticker2(float rotate){
        sticker2Rotation -= rotate;
    }

    /**
     * Turns the cumulative drag into per-call steps for the selected slot, or both when NONE. The
     * step since the last call is divided by calibrationScale, times 0.93, then times 22 over the
     * view size. Moving x from 40 to 60 with scale 2 on a 1100-wide view adds 0.186. A slot whose
     * last x delta is 0 only records the delta.
     */
    private void moveStickers(float moveX, float moveY){

        float deltaX, deltaY;

        if (this.stickerTouchMode == StickerTouchMode.STICKER1 || this.stickerTouchMode == StickerTouchMode.NONE) {
            deltaX = (moveX - sticker1LastX) / calibrationScale * 0.93f;
            deltaY = (moveY - sticker1LastY) / calibrationScale * 0.93f;

            if (sticker1LastX != 0) {
                sticker1X += deltaX * 22.0f / viewFrame.width;
                sticker1Y += deltaY * 22.0f / viewFrame.height;
            }
            sticker1LastX = moveX;
            sticker1LastY = moveY;
        }

        if (this.stickerTouchMode == StickerTouchMode.STICKER2 || this.stickerTouchMode == StickerTouchMode.NONE) {
            deltaX = (moveX - sticker2LastX) / calibrationScale * 0.93f;
            deltaY = (moveY - sticker2LastY) / calibrationScale * 0.93f;

            if (sticker2LastX != 0) {
                sticker2X += deltaX * 22.0f / viewFrame.width;
                sticker2Y += deltaY * 22.0f / viewFrame.height;
            }
            sticker2LastX = moveX;
            sticker2LastY = moveY;
        }
    }

    /**
     * Every bubble sticker in the list is reported to the monitor, hiding the guide circle each
     * time. Nothing happens without a monitor.
     */
    @Override
    public void onLongPressed( ) {

        if(monitor != null) {
            for (Object accSticker : stickerImages) {
                MLStickerImage image = (MLStickerImage) accSticker;
                if(image.isBubbleSticker()){
                    logTouch("long clicked");

                    if(screenInteractionListener != null)
                        screenInteractionListener.hideCircleArea();

                    monitor.onLongPressBubbleSticker(image);
                }
            }
        }
    }

    /**
     * Passes the text to every non-null slot image. The text is remembered for later loads only
     * when a view mode is set and the list has at least one image, since the assignment sits
     * inside the loop.
     */
    public void setBubbleText(String data){

        for (Object accSticker : stickerImages) {
            MLStickerImage image = (MLStickerImage) accSticker;
            if (image != null)
                image.setBubbleText(data);

            if(viewMode != null){
                bubbleText = data;
            }
        }
    }

    /**
     * Returns the text of the last bubble sticker in the list, or an empty string when there is
     * none.
     */
    public String getBubbleText(){

        String bubbleText = "";
        for(Object accSticker : stickerImages) {
            MLStickerImage image = (MLStickerImage) accSticker;
            bubbleText = image != null ? (image.isBubbleSticker() ? image.data.bubbleInfo.text : bubbleText) : bubbleText;
        }
        return bubbleText;
    }

    private void logTouch(String msg){
        if(debugLogging)
        Log.d("acc touch", msg);
    }

    /**
     * True from setObjectTracker until the tracker reports a new centre; setVisible keeps content
     * hidden meanwhile.
     */
    private boolean trackerSearching =false;
    /**
     * Completes setObjectTracker: ends the search, adopts the new frame so the next reset uses the
     * right mode, restores sticker offsets and shows content.
     */
    @Override
    public void handleDidSetObjectCenter(MLTrackerFrameData trackerData) {
        Log.d("change tracker", "handleDidSetObjectCenter");
        Log.d("change tracker", "__________________");
        trackerSearching = false;
        this.trackerData = trackerData;
        resetStickerOffsets();
        setVisible(true);
    }

    public MLStickerData getForegroundData(){
        return foregroundImage == null ? null : foregroundImage.data;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the current keepForeground setting.
     */
    public void setForeground(MLStickerImage image){
        setForeground(image, keepForeground);
    }

    /**
     * Any existing foreground is removed from the renderer before the new one is installed.
     */
    public void setForeground(MLStickerImage image , boolean keepCurrent){
        keepForeground = keepCurrent;

        if(foregroundImage != null)
            removeForeground();
        render.setForeground(image);

        foregroundImage = image;
    }

    /**
     * Builds uuid, store flag and theme id models in the order hat, eye, nose, foreground, slot
     * stickers, mask. Nothing is added unless hasAnyItem is true, so a foreground alone yields an
     * empty list.
     */
    public MLContentData getContentData(){
        ArrayList list = new ArrayList();

        if(hasAnyItem()) {
            if(hatImage != null)
                list.add(new MLContentDataModel(hatImage.data.info.uuid, hatImage.data.isStore, hatImage.data.themeID));

            if(eyeImage != null)
                list.add(new MLContentDataModel(eyeImage.data.info.uuid, eyeImage.data.isStore, eyeImage.data.themeID));

            if(noseImage != null)
                list.add(new MLContentDataModel(noseImage.data.info.uuid, noseImage.data.isStore, noseImage.data.themeID));

            if(foregroundImage != null)
                list.add(new MLContentDataModel(foregroundImage.data.info.uuid, foregroundImage.data.isStore, foregroundImage.data.themeID));

            if(stickerImages != null && stickerImages.size() > 0)
                for(Object a : stickerImages)
                    list.add(new MLContentDataModel(((MLStickerImage) a).data.info.uuid, ((MLStickerImage) a).data.isStore, ((MLStickerImage) a).data.themeID));

            if(maskContentData != null)
                list.add(new MLContentDataModel(maskContentData.info.uuid, maskContentData.isStore, maskContentData.themeID));
        }

        return MLContentDataCreator.createContentData(context, list);
    }

    /**
     * View에 장신구 및 스티커를 넣을 때의 데이터 소스를 제공하는 인터페이스입니다
     */
    public interface MLAccessory3DViewDataSource {


        /**
         * Item count of an entry; a count of 1 makes Object-mode stickers and the single accessory
         * centre on the target.
         */
        int getItemSize( MLIndexPath index );
        MLContentData getItem( MLIndexPath index );
        int getPackageSize( int section );
        /**
         * COMBO entries make addContent clear everything, including the foreground, before
         * loading.
         */
        ContentType getContentType( MLIndexPath index );
    }

    /**
     * Told to add each mask sticker an entry contains, and to remove mask content when a loaded
     * entry has none or a swipe clears the view.
     */
    public interface MLAccessory3DViewMaskContentListener {
        void shouldAddMaskContent(MLStickerData data);
        void shouldRemoveMaskContent();
    }

    /**
     * View에서 일어나는 정보를 모니터링 할 수 있는 인터페이스입니다
     */
    public interface MLAccessory3DViewMonitor {

        void changeToNextContent();
        /**
         * The second argument receives contentChangedPending at the time the content finished
         * loading.
         */
        void contentChanged(MLContentData data, boolean left);
        void contentRemoved();

        /**
         * Called from onLongPressed once for each bubble sticker.
         */
        void onLongPressBubbleSticker(MLStickerImage stickerImage);
    }

    public interface MLAccessory3DViewScreenInteractionListener {
        /**
         * Called during drags longer than 310 ms with the centre and radius from getObjectCenter
         * and getObjectRadius; sticker drags always pass Object as the mode.
         */
        void showCircleArea(MLTrackerMode trackerMode, MLPoint objectCenter, float objectRadius, MLPoint touchPoint);
        /**
         * Called on moves after the tracker was lost during the current drag.
         */
        void showCircleAreaLosingTracker(MLPoint touchPoint);
        void hideCircleArea();

        void editContent();
        void animateCursor(MLPoint touchPoint);

        void showStickerAreaForDebug(Polygon2D p);
    }

    /**
     * 스티커 뷰를 사용할 때, EDIT 모드와 COMPOSITION(합성) 모드가 있습니다.
     */
    public enum MLAccessoryViewMode {
        /**
         * Selects the two-argument MLAccessory3DImage and MLStickerImage constructors when loading
         * content.
         */
        COMPOSITION,
        EDIT
    }

    public interface MLTriggerMonitor {
        /**
         * Called each time an image starts a trigger animation, with that trigger's expression.
         */
        void didStartTriggerAnimation(MLExpressionType type);
    }

    public enum StickerTouchMode {
        STICKER1,
        STICKER2,
        /**
         * No slot was hit on touch down; moves, pinches and twists then apply to both slots.
         */
        NONE
    }
}
