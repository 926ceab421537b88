/*
 * Shows the camera preview with 3D accessories drawn over it, runs tracking on each preview frame
 * and, while recording, collects per-frame data into clips. onCreateView sizes a 3:4 preview from
 * the screen width and creates the GPU image pipeline, the camera controller and the overlay
 * views. onPreviewFrame feeds each frame to the tracker once initTracker has set the video format,
 * then passes the result to the accessory view, the filter pool and the current recording.
 * setFilter, setBeautifyLevel and setMaskContent each rebuild one shared GPU filter group and keep
 * the filters the others placed there. onPause saves the accessory state, and onResume replays
 * scene creation.
 */
package com.renrirel.milokit.record;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renrirel.amazingframework.tracker.MLPixelFormat;
import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerManager;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.tracker.MLVideoInfo;
import com.renrirel.amazingframework.utils.FitConfig;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Polygon2D;
import com.renrirel.amazingframework.utils.SpaceMirror;
import com.renrirel.amazingframework.utils.SpaceRotation;
import com.renrirel.contentkit.R$id;
import com.renrirel.contentkit.R$layout;
import com.renrirel.gpuimage.GPUImage;
import com.renrirel.gpuimage.GPUImage.GPUImageDelegate;
import com.renrirel.gpuimage.GPUImageFilter;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageMaskFilter;
import com.renrirel.gpuimage.MVVideoFaceSkinSandingFilter;
import com.renrirel.gpuimage.MVVideoFaceSlimFilter;
import com.renrirel.gpuimage.camera.CameraHelper;
import com.renrirel.milokit.accessory.MLAccessory3DRender;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewDataSource;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewMaskContentListener;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewMonitor;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewScreenInteractionListener;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLTriggerMonitor;
import com.renrirel.milokit.accessory.MLAccessoryScreenGestureView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.accessory.MLStickerImage;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLStickerLocation;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.filter.MLFilterModel;
import com.renrirel.milokit.foreground.MLForegroundDataPool;
import com.renrirel.milokit.utils.MLAsyncTask;
import com.renrirel.milokit.utils.MLBeautifyLevels;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays three roles: GPUImage delegate that receives preview frames in onPreviewFrame, render
 * delegate that receives scene-ready and rendered-pixel events, and screen interaction listener
 * for the circle-area gesture callbacks.
 */
public class MLCameraFragment extends Fragment implements GPUImage.GPUImageDelegate, MLAccessory3DRender.Delegate, MLAccessory3DView.MLAccessory3DViewScreenInteractionListener {

    private GLSurfaceView glSurfaceView;

    MLAccessory3DView accessoryView;

    /**
     * Holds one MLRecordData per frame tracked while recording; getRecordDatas drains it into each
     * clip.
     */
    private ArrayList recordDatas;

    private MLAudioRecord audioRecord;

    /**
     * Holds the transformed tracker frames of the clip being recorded; stopRecording clones it
     * into the clip and then clears it.
     */
    public ArrayList trackerDatas;

    /**
     * Null until the first tracked frame, so the first frame always counts as a mode change and
     * notifies the tracker manager.
     */
    private MLTrackerMode lastTrackerMode = null;

    private TimerTask recordTimerTask;

    private Timer recordTimer;

    private final boolean ready = true;

    private final String logTag = "MLCameraFragment";

    public boolean isRecording = false;

    private MLCameraFragment.MLCameraCaptureCallback captureCallback;

    private DebugFaceView debugView;

    CameraHelper cameraHelper;

    private Bitmap maskBitmap;

    /**
     * renderedPixels and cameraPixels are the two halves of one photo capture;
     * combineCapturedPhotos does nothing until both are set.
     */
    private int[] renderedPixels;

    int[] cameraPixels;

    private CameraController cameraController;

    /**
     * Time in milliseconds of the last recorded frame; startRecording sets it to 0 so the first
     * frame of a clip gets a duration of 0.
     */
    private long lastFrameTime;

    GPUImage gpuImage;

    long recordStartTime;

    long recordDurationMillis;

    private RelativeLayout accessoryViewHolder;

    /**
     * previewWidth is the screen width and previewHeight is four thirds of it; the GL surface and
     * every overlay view use this size.
     */
    int previewWidth;

    int previewHeight;

    Handler handler;

    /**
     * -1 means no colour filter is selected.
     */
    private int filterIndex = -1;

    private MLStickerData foregroundData = null;

    /**
     * -1 means no offset is pending; stopRecording stores the gap from the last frame to the stop,
     * and the first frame of the next recording uses it as its duration.
     */
    private long pendingRecordOffset = -1;
    private boolean trackerInitialized = false;
    private boolean accessoryRendered = false;
    private boolean pausedWithAccessory = false;
    /**
     * Set by the first preview frame; onPause only pauses the camera once it has delivered frames.
     */
    private boolean cameraReady = false;
    private boolean resumeCameraPending = false;
    /**
     * restorePending and pausedWithAccessory are set together in onPause; both must be true for
     * onResume to rebuild the scene.
     */
    boolean restorePending = false;
    /**
     * Starts true, so accessory3DRenderDidReadyCreateScene skips its default content add unless
     * this is set to false.
     */
    private boolean sceneCreated = true;

    /**
     * Beautify levels of 0 or less mean off; the filters receive the level minus one.
     */
    int beautifySkinLevel = 0;
    int beautifySlimLevel = 0;
    MLAccessoryScreenGestureView screenGestureView;

    private boolean debugEnabled = false;

    MLCameraFragment.MLCameraDelegate delegate;

    /**
     * Accessory state captured in onPause before the view is emptied; resetContents clears it.
     */
    String savedBubbleText;
    MLContentData savedContentData;
    MLStickerLocation savedStickerLocation1;
    MLStickerLocation savedStickerLocation2;
    MLPoint[] savedAccOffsets;

    private boolean pendingEdit = false;

    /**
     * -2 means no colour filter is waiting; setMaskContent applies any other value (with -1
     * meaning a plain pass-through filter) and then resets it to -2.
     */
    public int tempFilterIndex = -2;

    /**
     * editing and losingTracker make didStartEditing and didDragOutOfRange fire once per
     * interaction; hideCircleArea resets both.
     */
    private boolean editing = false;
    private boolean losingTracker = false;

    private MLCameraFragment.ScreenInteractionGestureListener gestureListener;

    private MLAccessory3DView.MLAccessory3DViewMonitor accessoryMonitor;
    private MLAccessory3DView.MLAccessory3DViewDataSource accessoryDataSource;
    private MLAccessory3DView.MLTriggerMonitor triggerMonitor;

    private MLAccessory3DView.MLAccessory3DViewMaskContentListener maskContentListener = new MaskContentRelay(this);

    @Override
    public void editContent() {
        if (!editing && gestureListener != null) {
            editing = true;
            gestureListener.didStartEditing();
        }

    }

    public void setScreenInteractionGestureListener(MLCameraFragment.ScreenInteractionGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    private MLCameraFragment.MLCameraTrackerManager trackerManager;

    /**
     * Attaches an empty one-entry Bundle, so getArguments is non-null from the start.
     */
    public static final MLCameraFragment createInstance() {
        MLCameraFragment fragment = new MLCameraFragment();

        Bundle args = new Bundle(1);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Starts two captures that finish separately: the GPU renderer's photo goes to a handler built
     * with this fragment, and the accessory render delivers pixels through
     * accessory3DrenderDidRendering. combineCapturedPhotos runs after each result and returns
     * early until both buffers are set. A second call before the merge replaces the callback.
     */
    public void capturePhoto(MLCameraFragment.MLCameraCaptureCallback capture) {
        captureCallback = capture;
        gpuImage.getRenderer().takePhoto(new CapturedPhotoHandler(this));
        accessoryView.render.takePhoto();
    }

    /**
     * Merges the preview frame and the accessory render into one 480x640 image with a watermark,
     * hands it to the callback, and then clears the callback and both buffers so the next capture
     * starts empty.
     */
    final void combineCapturedPhotos() {

        if (cameraPixels == null || renderedPixels == null) {
            return;
        }

        Log.d("test", "combine photo");

        // Both buffers must hold at least previewWidth times previewHeight pixels; for a 1080-wide
        // preview that is 1080 times 1440, or 1,555,200 ints.
        Bitmap cameraBmp = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        cameraBmp.copyPixelsFromBuffer(IntBuffer.wrap(cameraPixels));
        // Scales to a fixed 480x640 without filtering, whatever the preview size.
        cameraBmp = Bitmap.createScaledBitmap(cameraBmp, 480, 640, false);
        Bitmap renderedBmp = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        renderedBmp.copyPixelsFromBuffer(IntBuffer.wrap(renderedPixels));
        renderedBmp = Bitmap.createScaledBitmap(renderedBmp, 480, 640, false);

        Bitmap watermark = null;
        try {
            InputStream inputStream = this.getActivity().getAssets().open("watermark_photo.png");
            watermark = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 640, cameraBmp.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        Matrix upSideDownMatrix = new Matrix();
        // Flips vertically: a row at y becomes 640 minus y, so y=0 lands at 640 and y=640 lands at
        // 0, turning the pixel buffer's rows the right way up.
        upSideDownMatrix.postScale(1, -1);
        upSideDownMatrix.postTranslate(0, 640);

        canvas.drawBitmap(cameraBmp, upSideDownMatrix, paint);
        // Draws the accessory render after the camera image, so the accessories appear on top.
        canvas.drawBitmap(renderedBmp, upSideDownMatrix, paint);

        Bitmap finalBmp = Bitmap.createBitmap(480, 640, cameraBmp.getConfig());
        Canvas canvasTemp = new Canvas(finalBmp);
        canvasTemp.drawBitmap(bitmap, 0, 0, paint);
        // Drawn last at the origin, so the watermark sits above both layers.
        canvasTemp.drawBitmap(watermark, 0, 0, paint);

        captureCallback.capturedImage(finalBmp);
        captureCallback = null;
        cameraPixels = null;
        renderedPixels = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R$layout.fragment_main, container, false);

        previewWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic with the multiply first; a 1080 width gives 1440, and a 720 width
        // gives 960.
        previewHeight = previewWidth * 4 / 3;

        glSurfaceView = (GLSurfaceView) rootView.findViewById(R$id.glSurfaceView);

        FrameLayout.LayoutParams glSurfaceViewParam = new FrameLayout.LayoutParams(previewWidth, previewHeight);
        glSurfaceView.setLayoutParams(glSurfaceViewParam);

        gpuImage = new GPUImage(getActivity().getApplicationContext());

        gpuImage.setDelegate(this);
        gpuImage.setGLSurfaceView(glSurfaceView);

        cameraHelper = new CameraHelper(getActivity().getApplicationContext());

        cameraController = new CameraController(this);
        // The camera is resumed here, but cameraReady only becomes true when the first preview
        // frame arrives.
        cameraController.resume();

        accessoryViewHolder = (RelativeLayout) rootView.findViewById(R$id.accessoryViewHolder);

        trackerDatas = new ArrayList();

        recordDatas = new ArrayList();

        audioRecord = new MLAudioRecord();
        // initScreenView must run before initAccessoryView; each brings its view to the front, so
        // the accessory view ends up above the gesture view, and the debug view is added last.
        initScreenView();
        initAccessoryView();
        initDebugView();

        return rootView;
    }

    /**
     * Creates the view only once. Monitors, data source and trigger monitor are applied only if
     * they were set before this runs, so their setters must be called before onCreateView.
     */
    public void initAccessoryView() {
        if (accessoryView == null) {
            accessoryView = new MLAccessory3DView(getActivity());

            if (accessoryMonitor != null) {
                accessoryView.setMonitor(accessoryMonitor);
            }

            if (accessoryDataSource != null) {
                accessoryView.setDataSource(accessoryDataSource);
            }

            if (triggerMonitor != null) {
                accessoryView.setTriggerMonitor(triggerMonitor);
            }

            accessoryView.setMaskContentListener(maskContentListener);
            // The accessory frame matches the preview area, so tracker render coordinates and view
            // coordinates share one space.
            accessoryView.viewFrame = new MLRect(0, 0, previewWidth, previewHeight);
            FrameLayout.LayoutParams accViewParam = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            accessoryViewHolder.addView(accessoryView, accViewParam);
            accessoryViewHolder.bringChildToFront(accessoryView);

            accessoryView.setZOrderMediaOverlay(true);
            accessoryView.render.setDelegate(this);
            accessoryView.setScreenInteractionListener(this);
        }

    }

    public void initScreenView() {
        MLSize videoSize = new MLSize(previewWidth, previewHeight);
        screenGestureView = new MLAccessoryScreenGestureView(getActivity(), videoSize);
        FrameLayout.LayoutParams screenGestureParam = new FrameLayout.LayoutParams(previewWidth, previewHeight);
        accessoryViewHolder.addView(screenGestureView, screenGestureParam);
        accessoryViewHolder.bringChildToFront(screenGestureView);

        screenGestureView.setZOrderMediaOverlay(true);
    }

    /**
     * Only adds the overlay when debugEnabled is true, which is false by default.
     */
    public void initDebugView() {
        if (debugEnabled) {
            debugView = new DebugFaceView(getActivity());
            FrameLayout.LayoutParams debugViewParam = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            accessoryViewHolder.addView(debugView, debugViewParam);
        }
    }

    /**
     * Runs once until trackerInitialized is reset, as toggleCamera does. The tracker input is
     * fixed at 640x480 and the render size is taken from the arguments. A front camera, or no
     * controller at all, uses a vertical mirror with a 270 rotation (90 when a device check in
     * MLGlobalData passes); the back camera uses a 90 rotation with no mirror.
     */
    public void initTracker(int width, int height) {
        if (!trackerInitialized) {
            MLTrackerManager trackerManager = MLTrackerManager.shareManager();
            MLSize videoSize = new MLSize(640.0f, 480.0f);
            MLSize renderSize = new MLSize(width, height);

            SpaceMirror mirrorMode;
            SpaceRotation rotationMode;

            if (cameraController == null) {
                if (MLGlobalData.getInstance().isNexus6p()) {
                    rotationMode = SpaceRotation.Angle90;
                    mirrorMode = SpaceMirror.Vertical;
                } else {
                    rotationMode = SpaceRotation.Angle270;
                    mirrorMode = SpaceMirror.Vertical;
                }
            } else if (isUsingFrontCamera()) {
                if (MLGlobalData.getInstance().isNexus6p()) {
                    rotationMode = SpaceRotation.Angle90;
                    mirrorMode = SpaceMirror.Vertical;
                } else {
                    rotationMode = SpaceRotation.Angle270;
                    mirrorMode = SpaceMirror.Vertical;
                }
            } else {
                rotationMode = SpaceRotation.Angle90;
                mirrorMode = SpaceMirror.None;
            }

            FitConfig fitConfig = FitConfig.aspectFillAlignCenter();

            MLVideoInfo videoInfo = new MLVideoInfo(MLPixelFormat.YUV, videoSize, renderSize, mirrorMode, rotationMode, fitConfig);

            // Sets the video info whose trackerToRenderMatrix onPreviewFrame later reads, so
            // processBuffer needs this to have run first.
            trackerManager.updateVideoFormat(videoInfo);

            if (cameraController == null) {
                // Continuous face detection is on for the front camera or no controller and off
                // for the back camera; each call passes 8 as the second argument.
                trackerManager.setAlwaysDetectFace(true, 8);
            } else if (isUsingFrontCamera()) {
                trackerManager.setAlwaysDetectFace(true, 8);
            } else {
                trackerManager.setAlwaysDetectFace(false, 8);
            }

            trackerInitialized = true;
        }
    }

    public boolean isUsingFrontCamera() {
        // Any camera id other than the back-facing one counts as front.
        return cameraController.cameraId != Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean setFlashMode() {
        // Returns whatever toggleFlash reports after toggling.
        return cameraController.toggleFlash();
    }

    public boolean hasAnyItem() {
        // False before onCreateView has created the accessory view.
        if (accessoryView == null) {
            return false;
        }

        return accessoryView.hasAnyItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(logTag, "onPause:");

        // Stops recording first, so the clip is saved while the accessory view still holds its
        // contents.
        if (isRecording) {
            stopRecording();
        }

        if (cameraReady) {
            cameraController.pause();
            resumeCameraPending = true;
        }

        // Copies the accessory state into the saved fields, then empties the view and clears the
        // mask filter; accessoryRendered stays true so that onResume can detect the restore case.
        if (accessoryRendered) {
            savedBubbleText = accessoryView.getBubbleText();
            savedContentData = accessoryView.getContentData();
            savedStickerLocation1 = accessoryView.getStickerLocation1();
            savedStickerLocation2 = accessoryView.getStickerLocation2();
            savedAccOffsets = accessoryView.getAccOffsets();
            foregroundData = accessoryView.getForegroundData();

            accessoryView.removeForeground();
            accessoryView.removeAll(false, false);
            removeMaskContent();

            restorePending = true;
            pausedWithAccessory = true;
        }

        if (screenGestureView != null) {
            screenGestureView.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(logTag, "onResume:");
        // Clears cameraReady so the next preview frame sets it again before the camera is paused
        // another time.
        if (cameraReady && resumeCameraPending) {
            cameraReady = false;
            cameraController.resume();
        }

        // Clears accessoryRendered and replays the scene-ready handler, which sets it true again
        // and starts the restore worker.
        if (restorePending && accessoryRendered && pausedWithAccessory) {
            accessoryRendered = false;
            accessory3DRenderDidReadyCreateScene();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraController.releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared pool's reference to this fragment's skin filter.
        MLFilterDataPool.getInstance(this.getActivity()).beautifyFilter = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (!cameraReady) {
            cameraReady = true;
            Log.d(logTag, "camera ready");
        }

        if (trackerInitialized) {
            try {
                MLTrackerFrameData trackerFrameData = MLTrackerManager.shareManager().processBuffer(data);
                // The clone is taken before the transform, so it stays in tracker coordinates
                // while the original is mapped into render coordinates.
                MLTrackerFrameData trackerFrameDataMirror = trackerFrameData.clone();
                trackerFrameData.applyTransform(MLTrackerManager.shareManager().videoInfo.trackerToRenderMatrix);


                if (lastTrackerMode == null || lastTrackerMode != trackerFrameData.trackerMode) {
                    lastTrackerMode = trackerFrameData.trackerMode;
                    if (trackerManager != null) {
                        trackerManager.changedTrackerMode(lastTrackerMode);
                    }
                    // Accessories are forced hidden while the tracker reports no mode and shown
                    // for any other mode; this only runs on a mode change.
                    if (lastTrackerMode == MLTrackerMode.None) {
                        accessoryView.setForcedVisible(false);
                    } else {
                        accessoryView.setForcedVisible(true);
                    }
                }

                if (isRecording) {

                    // Converts nanoTime to whole milliseconds.
                    long currTime = System.nanoTime() / 1000 / 1000;
                    long duration;
                    // The duration is the gap since the previous recorded frame; frames at 1000
                    // and 1033 ms give the second one 33.
                    if (lastFrameTime == 0) {
                        duration = 0l;
                    } else {
                        duration = currTime - lastFrameTime;
                    }

                    // A pending offset replaces the first duration of a recording; if the last
                    // frame was at 5000 ms and the stop at 5020, the next clip's first frame gets
                    // 20.
                    if (pendingRecordOffset != -1) {
                        duration = pendingRecordOffset;
                        pendingRecordOffset = -1;
                    }

                    trackerDatas.add(trackerFrameData);

                    // Gaps over one second are recorded as 0, so an offset of 1500 also becomes 0;
                    // the int cast that follows therefore always receives at most 1000.
                    if (duration > 1000) {
                        duration = 0;
                    }
                    int durationInt = (int) duration;

                    // Stores the raw frame bytes with both the render-space and the tracker-space
                    // tracking data and the camera facing of this frame.
                    MLRecordData recordData = new MLRecordData(data, trackerFrameData, trackerFrameDataMirror, durationInt, isUsingFrontCamera());
                    recordDatas.add(recordData);

                    lastFrameTime = currTime;
                }
                // Calibration runs on every tracked frame, recording or not; the filter pool
                // recomputes only when needCalculate reports a need for the current filter and
                // beauty levels.
                if (accessoryView != null) {
                    accessoryView.calibrate(trackerFrameData);
                    if (MLFilterDataPool.needCalculate(filterIndex, beautifySkinLevel, beautifySlimLevel)) {
                        MLFilterDataPool.filterManage(getActivity(), trackerFrameData, gpuImage.getRenderer().getmModel().getRenderToUVMatrix(), filterIndex, beautifySkinLevel, beautifySlimLevel, previewWidth, isUsingFrontCamera());
                    }
                }


                if (debugEnabled) {
                    if (debugView != null) {
                        if (trackerFrameData.trackerMode == MLTrackerMode.Object) {
                            debugView.contourPoints = trackerFrameData.getObjectFace().getFaceContourPoints();
                        } else {
                            debugView.contourPoints = trackerFrameData.facePoints;
                        }
                        debugView.invalidate();
                    }
                }

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Drains the list: it returns a copy of the entries and empties the original, so a second call
     * returns an empty list.
     */
    public ArrayList getRecordDatas() {
        ArrayList currentDatas = new ArrayList();
        currentDatas.addAll(recordDatas);
        recordDatas.clear();
        return currentDatas;
    }

    public void setTrackerManager(MLCameraFragment.MLCameraTrackerManager trackerManager) {
        this.trackerManager = trackerManager;
    }

    public void setAccessoryVisiblity(boolean hidden) {
        accessoryView.setVisible(hidden);
    }

    public void setEnabledListener(boolean status) {
        accessoryView.setEnableListener(status);
    }

    public void setDelegate(MLCameraFragment.MLCameraDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears lastFrameTime so the first frame gets a 0 duration unless an offset is pending.
     * Schedules the record timer task with no delay every 10 ms, and disables the accessory
     * listener until stopRecording turns it back on.
     */
    public void startRecording() {
        lastFrameTime = 0;
        isRecording = true;

        accessoryView.animationRestart();
        Log.v(logTag, "startRecording:");

        recordStartTime = System.nanoTime() / 1000 / 1000;

        audioRecord.start();

        recordTimer = new Timer();

        recordTimerTask = new RecordTimerTask(this);

        recordTimer.schedule(recordTimerTask, 0, 10);
        setEnabledListener(false);
    }

    /**
     * Does nothing unless a recording is running, so repeated calls are harmless.
     */
    public void stopRecording() {
        if (isRecording) {
            pendingRecordOffset = System.nanoTime() / 1000 / 1000 - lastFrameTime;
            isRecording = false;
            if (recordTimer != null) {
                recordTimerTask.cancel();
                recordTimer.cancel();
                recordTimer.purge();
            }

            if (delegate != null) {
                // Reports the duration in seconds; 2500 ms becomes 2.5.
                delegate.onStopRecording(recordDurationMillis / 1000.0f);
            }

            audioRecord.stop();
            setEnabledListener(true);
            // Appends the current byte lengths of the shared record and voice files, one entry for
            // each clip.
            MLGlobalData.getInstance().videoOffsets.add(new File(MLFilePath.getInstance().MILO_RECORD).length());
            MLGlobalData.getInstance().audioOffsets.add(new File(MLFilePath.getInstance().MILO_VOICE_PCM).length());

            // Reads the accessory state as it is now. The tracker list is shallow-cloned because
            // it is cleared below, and getRecordDatas drains the frame list into the clip.
            MLGlobalData.getInstance().addClip(new MLClipModel(accessoryView.getContentData(), accessoryView.getStickerLocation1(), accessoryView.getStickerLocation2(), accessoryView.getAccOffsets(), recordDurationMillis / 1000.0f, (ArrayList) trackerDatas.clone(), getRecordDatas(), filterIndex, accessoryView.getForegroundData(), beautifySkinLevel, beautifySlimLevel, accessoryView.getBubbleText()));

            // The clip is still added when no frame was tracked; the delegate only gets a failure
            // notice.
            if (trackerDatas.size() == 0 && delegate != null) {
                delegate.recordFailure();
            }

            trackerDatas.clear();
            // Queued behind the clip's frame writes, so the delegate's finishCheck sees them all.
            finishRecord();
        }
    }

    @Override
    public void accessory3DrenderDidRendering(final int[] bitmap) {
        Log.d("test", "accessory3DrenderDidRendering");
        renderedPixels = bitmap;
        combineCapturedPhotos();
    }

    @Override
    public void accessory3DRenderDidReadyCreateScene() {

        if (!sceneCreated) {
            sceneCreated = true;
            addContent(new MLIndexPath(0, 0), true);
        }

        accessoryRendered = true;
        accessoryView.refreshDatas();
        Thread thread = new Thread(new SceneReadyWorker(this));
        thread.start();
    }

    /**
     * With no items yet, the object tracker is anchored at the preview centre (540, 720 for a
     * 1080x1440 preview) and the add is deferred by 300 ms; otherwise the cursor animates to the
     * object centre and the content is added at once.
     */
    public void addContent(MLContentData contentData, boolean animated, boolean initRandomPos) {
        accessoryView.checkTrackerMode();

        if (!hasAnyItem()) {
            accessoryView.setObjectTracker(previewWidth / 2, previewHeight / 2);
            MLAsyncTask.after(getActivity(), 300, new DelayedContentAdd(this, contentData, animated, initRandomPos));

        } else {
            screenGestureView.startCursorAnimation(accessoryView.getObjectCenter());
            accessoryView.addContent(contentData, animated, initRandomPos);
        }
    }

    /**
     * Same flow as the content-data overload, but with an index path and a random flag.
     */
    public void addContent(MLIndexPath indexPath, boolean random) {
        accessoryView.checkTrackerMode();
        if (!hasAnyItem()) {
            accessoryView.setObjectTracker(previewWidth / 2, previewHeight / 2);

            MLAsyncTask.after(getActivity(), 300, new DelayedPathAdd(this, indexPath, random));

        } else {
            screenGestureView.startCursorAnimation(accessoryView.getObjectCenter());
            accessoryView.addContent(indexPath, random);
        }
    }

    /**
     * Clears the mask filter before removing the items; the second argument is true here, whereas
     * onPause passes false for both.
     */
    public void removeContent(boolean editable) {
        removeMaskContent();
        accessoryView.removeAll(editable, true);
    }

    public void setForeground(int value) {
        // Looks up the foreground in the pool by value and keeps it in foregroundData.
        foregroundData = MLForegroundDataPool.getInstance(this.getActivity()).getData(value);

        MLStickerImage stickerImage = new MLStickerImage(foregroundData);

        accessoryView.setForeground(stickerImage, false);
    }

    /**
     * Rebuilds the group only when the index changes: the new colour filter comes first, followed
     * by any existing mask, skin and slim filters, and the previous colour filter is dropped. An
     * index of -1 adds no colour filter. Any other index must be valid for the pool's items.
     */
    public void setFilter(int index) {
        if (filterIndex != index) {

            GPUImageMaskFilter maskFilter = null;
            MVVideoFaceSkinSandingFilter skinFilter = null;
            MVVideoFaceSlimFilter faceSlimFilter = null;

            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

            // Check if filter exists
            if (gpuImage.getFilter() instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup group = (GPUImageFilterGroup) gpuImage.getFilter();
                for (GPUImageFilter f : group.getFilters()) {
                    if (f instanceof GPUImageMaskFilter) {
                        maskFilter = (GPUImageMaskFilter) f;
                    }

                    if (f instanceof MVVideoFaceSkinSandingFilter) {
                        skinFilter = (MVVideoFaceSkinSandingFilter) f;
                    }
                    if (f instanceof MVVideoFaceSlimFilter) {

                        faceSlimFilter = (MVVideoFaceSlimFilter) f;
                    }
                }
            }


            if (index >= 0) {
                MLFilterModel filterModel = MLFilterDataPool.getInstance(this.getActivity()).getItems().get(index);
                GPUImageFilter filter = filterModel.getFilter(this.getActivity().getApplicationContext());

                filterGroup.addFilter(filter);
            }

            if (maskFilter != null) {
                filterGroup.addFilter(maskFilter);
            }

            if (skinFilter != null) {
                filterGroup.addFilter(skinFilter);
            }
            if (faceSlimFilter != null) {
                filterGroup.addFilter(faceSlimFilter);
            }

            // An empty group is replaced with a plain GPUImageFilter so the pipeline always has
            // one filter.
            if (filterGroup.getFilters().size() == 0) {
                gpuImage.setFilter(new GPUImageFilter());
            } else {
                gpuImage.setFilter(filterGroup);
            }
        }

        // Assigned even when nothing was rebuilt.
        filterIndex = index;
    }

    public void removeForeground() {
        foregroundData = null;

        accessoryView.removeForeground();
    }

    public void removeFilter() {
        setFilter(-1);
    }

    public void setBubbleText(String text) {
        accessoryView.setBubbleText(text);
    }

    @Override
    public void showCircleArea(MLTrackerMode trackerMode, MLPoint objectCenter, float radius, MLPoint circleCenter) {
        Log.d("gesture", "show circle area");

        float scale = 1.3f;

        radius *= scale;

        screenGestureView.showCircleArea(trackerMode, objectCenter, radius, circleCenter);
        if (!editing && gestureListener != null) {
            editing = true;
            gestureListener.didStartEditing();
        }

    }

    @Override
    public void showCircleAreaLosingTracker(MLPoint circleCenter) {
        Log.d("gesture", "show losing tracker");
        screenGestureView.showCircleAreaLosingTracker(circleCenter);
        if (!losingTracker && gestureListener != null) {
            losingTracker = true;
            gestureListener.didDragOutOfRange();
        }
    }

    @Override
    public void hideCircleArea() {
        Log.d("gesture", "hide circle area");
        screenGestureView.hideCicleArea();
        if (gestureListener != null) {
            editing = false;
            losingTracker = false;
            gestureListener.didEndInteraction();
        }
    }

    @Override
    public void showStickerAreaForDebug(Polygon2D stickArea) {
        screenGestureView.showStickerArea(stickArea);
    }

    @Override
    public void animateCursor(MLPoint cursorPoint) {
        Log.d("gesture", "animateCursor 2");
        screenGestureView.startCursorAnimation(cursorPoint);
    }

    public void finishRecord() {
        // Hands the end of the recording to RecordFinishTask, which is built with this fragment.
        new RecordFinishTask(this).execute();
    }

    /**
     * Switches the camera and forces initTracker to run again, so rotation, mirroring and
     * detection follow the new facing. Accessories are hidden here, and onPreviewFrame shows them
     * again only when the tracker mode changes. A camera-toggle task runs after 500 ms.
     */
    public void toggleCamera() {
        cameraController.switchCamera();
        trackerInitialized = false;
        initTracker(previewWidth, previewHeight);
        accessoryView.setForcedVisible(false);
        MLAsyncTask.after(getActivity(), 500, new CameraToggleTask(this));
    }

    public void setBeautifyLevel(MLBeautifyLevels.MLBeautifyLevel levels) {
        // Passes the beautify value as the skin level and the slim value as the slim level.
        setBeautifyLevel(levels.beautify, levels.slim);
    }

    /**
     * Sorts the current group into skin, slim, mask and other filters, where the last unmatched
     * filter wins. A level of 0 or less drops that filter and its pool reference; a positive level
     * creates the filter if missing. The group is rebuilt as other, mask, skin, slim.
     */
    public void setBeautifyLevel(int skinValue, int slimValue) {
        MVVideoFaceSkinSandingFilter skinFilter = null;
        MVVideoFaceSlimFilter slimFilter = null;
        GPUImageMaskFilter maskFilter = null;
        GPUImageFilter otherFilter = null;
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        if (gpuImage.getFilter() instanceof GPUImageFilterGroup) {
            GPUImageFilterGroup group = (GPUImageFilterGroup) gpuImage.getFilter();
            for (GPUImageFilter f : group.getFilters()) {
                if (f instanceof MVVideoFaceSkinSandingFilter) {
                    skinFilter = (MVVideoFaceSkinSandingFilter) f;
                } else if (f instanceof MVVideoFaceSlimFilter) {
                    slimFilter = (MVVideoFaceSlimFilter) f;
                } else if (f instanceof GPUImageMaskFilter) {
                    maskFilter = (GPUImageMaskFilter) f;
                } else {
                    otherFilter = f;
                }
            }
        }

        if (skinValue > 0) {
            if (skinFilter == null) {
                skinFilter = new MVVideoFaceSkinSandingFilter();
            }

            if (MLFilterDataPool.getInstance(this.getActivity()).beautifyFilter != skinFilter) {
                MLFilterDataPool.getInstance(this.getActivity()).beautifyFilter = skinFilter;
            }
            if (beautifySkinLevel != skinValue) {
                // Applied only when the level differs from the stored one, and shifted down by
                // one, so a skin value of 3 sets level 2.
                skinFilter.setBeautifyLevel(skinValue - 1);
            }
        } else {
            MLFilterDataPool.getInstance(this.getActivity()).beautifyFilter = null;
            skinFilter = null;
        }

        if (slimValue > 0) {
            if (slimFilter == null) {
                slimFilter = new MVVideoFaceSlimFilter();
                MLFilterDataPool.getInstance(this.getActivity()).slimFilter = slimFilter;
            }

            if (MLFilterDataPool.getInstance(this.getActivity()).slimFilter != slimFilter) {
                MLFilterDataPool.getInstance(this.getActivity()).slimFilter = slimFilter;
            }
            if (beautifySlimLevel != slimValue) {
                // Same shift as for skin: a slim value of 2 sets level 1.
                slimFilter.setSlimLevel(slimValue - 1);
            }
        } else {
            MLFilterDataPool.getInstance(this.getActivity()).slimFilter = null;
            slimFilter = null;
        }

        if (otherFilter != null) {
            filterGroup.addFilter(otherFilter);
        }
        if (maskFilter != null) {
            filterGroup.addFilter(maskFilter);
        }

        if (skinFilter != null) {
            filterGroup.addFilter(skinFilter);
        }
        if (slimFilter != null) {
            filterGroup.addFilter(slimFilter);
        }

        if (filterGroup.getFilters().size() == 0) {
            gpuImage.setFilter(new GPUImageFilter());
        } else {
            gpuImage.setFilter(filterGroup);
        }

        beautifySkinLevel = skinValue;
        beautifySlimLevel = slimValue;
    }

    /**
     * Rebuilds the group as colour filter, mask, skin, slim. The colour filter comes from the
     * current group unless tempFilterIndex holds a pending value, in which case that value decides
     * it. A non-null bitmap gets a new mask filter that is also published to the pool; null
     * removes the mask and clears the pool entry.
     */
    public void setMaskContent(Bitmap bitmap) {
        Log.d("test", "set mask content");
        GPUImageMaskFilter maskFilter = null;
        MVVideoFaceSkinSandingFilter skinFilter = null;
        MVVideoFaceSlimFilter faceSlimFilter = null;
        GPUImageFilter oldFilter = null;
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        // Check if filter exists
        if (gpuImage.getFilter() instanceof GPUImageFilterGroup) {
            GPUImageFilterGroup group = (GPUImageFilterGroup) gpuImage.getFilter();
            for (GPUImageFilter f : group.getFilters()) {
                if (f instanceof MVVideoFaceSkinSandingFilter) {
                    skinFilter = (MVVideoFaceSkinSandingFilter) f;
                } else if (f instanceof MVVideoFaceSlimFilter) {
                    faceSlimFilter = (MVVideoFaceSlimFilter) f;
                } else if (!(f instanceof GPUImageMaskFilter) && tempFilterIndex == -2) {
                    oldFilter = f;
                }
            }
        }

        if (tempFilterIndex != -2) {
            if (tempFilterIndex == -1) {
                oldFilter = new GPUImageFilter();
            } else {
                MLFilterModel filterModel = MLFilterDataPool.getInstance(this.getActivity()).getItems().get(tempFilterIndex);
                oldFilter = filterModel.getFilter(this.getActivity().getApplicationContext());

            }
            // The pending index becomes the real one, and the sentinel goes back to -2.
            filterIndex = tempFilterIndex;
            tempFilterIndex = -2;
        }

        if (oldFilter != null) {
            filterGroup.addFilter(oldFilter);

        } else {
            // The group always starts with a colour slot, even if that slot holds only a
            // pass-through filter.
            filterGroup.addFilter(new GPUImageFilter());
        }

        if (bitmap != null) {
            maskFilter = new GPUImageMaskFilter(bitmap);
            MLFilterDataPool.getInstance(this.getActivity()).maskFilter = maskFilter;

            filterGroup.addFilter(maskFilter);
        } else {
            MLFilterDataPool.getInstance(this.getActivity()).maskFilter = null;
        }

        if (skinFilter != null) {
            filterGroup.addFilter(skinFilter);
        }
        if (faceSlimFilter != null) {
            filterGroup.addFilter(faceSlimFilter);
        }

        if (filterGroup.getFilters().size() == 0) {
            gpuImage.setFilter(new GPUImageFilter());
        } else {
            gpuImage.setFilter(filterGroup);
        }

        maskBitmap = bitmap;
    }

    public void removeMaskContent() {
        setMaskContent(null);
    }

    /**
     * setDataSource, setTriggerMonitor and setAccessoryMonitor only store the value; it takes
     * effect only if stored before initAccessoryView creates the view.
     */
    public void setDataSource(MLAccessory3DView.MLAccessory3DViewDataSource dataSource) {
        accessoryDataSource = dataSource;
    }

    public void setTriggerMonitor(MLAccessory3DView.MLTriggerMonitor monitor) {
        triggerMonitor = monitor;
    }

    public void setAccessoryMonitor(MLAccessory3DView.MLAccessory3DViewMonitor monitor) {
        accessoryMonitor = monitor;
    }

    /**
     * Clears the saved pause state, then removes the contents, the colour filter and the
     * foreground; the beauty levels are left as they are.
     */
    public void resetContents() {
        savedBubbleText = null;
        savedContentData = null;
        savedAccOffsets = null;
        savedStickerLocation1 = null;
        savedStickerLocation2 = null;

        removeContent(true);
        removeFilter();
        removeForeground();
    }

    /**
     * Receives the 480x640 watermarked composite from combineCapturedPhotos.
     */
    public interface MLCameraCaptureCallback {
        public void capturedImage(Bitmap bmp);
    }

    /**
     * Within this class, stopRecording invokes recordFailure and onStopRecording, the latter with
     * the duration in seconds.
     */
    public interface MLCameraDelegate {
        public void recordFailure();

        public void cameraFragmentReady();

        public void cameraOpenFailed();

        public void onRecording(float time);

        public void onStopRecording(float time);

        public void finishCheck();
    }

    /**
     * Notified from onPreviewFrame whenever the tracker mode differs from the previous frame's
     * mode, including the first tracked frame.
     */
    public interface MLCameraTrackerManager {
        public void changedTrackerMode(MLTrackerMode trackerMode);
    }

    /**
     * This interface use to listen when user touch on screen trigger actions
     */
    public interface ScreenInteractionGestureListener {


        //If user can touching on screen e.g: tap screen or drag action trigger didStartEditing() and didEndInteraction() callbacks
        void didStartEditing();

        //Callback get trigger after drag action and etc.
        void didEndInteraction();

        //Callback get trigger when dragging mask out of tracking range on screen
        void didDragOutOfRange();
    }
}
