/*
 * Hosts MLCameraFragment in a bare activity on Robolectric's camera and microphone shadows. It
 * checks the preview (front camera first, tracker and beauty filter wiring, camera toggle, flash),
 * recording a clip with frames and voice, photo capture, adding and clearing accessory content,
 * and the record timer. setUp registers both cameras and the microphone before the fragment is
 * added, since adding it opens a camera. The delegate logs each callback name into heard, so tests
 * can wait for a callback and check their order. Frames are delivered by invoking the camera's
 * preview callback by hand.
 */
package com.renrirel.milokit.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.gpuimage.GPUImageRenderer;
import com.renrirel.milokit.accessory.MLAccessory3DRender;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** MLCameraFragment hosted as MainActivity hosts it, on Robolectric's camera and microphone. */
@RunWith(RobolectricTestRunner.class)
public class MLCameraFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Names of delegate callbacks in the order they arrived; tests wait on it and compare indexes.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Backs the data source; MLIndexPath.index picks the entry, and getPackageSize is its size.
     */
    private final List<MLContentData> contents = new ArrayList<>();
    /**
     * The time last passed to onRecording, in seconds.
     */
    private float recordedSeconds;
    private MLTrackerMode trackerMode;
    private Activity activity;
    private MLCameraFragment fragment;

    private final MLCameraFragment.MLCameraDelegate delegate = new MLCameraFragment.MLCameraDelegate() {
        public void recordFailure() { heard.add("recordFailure"); }
        public void cameraFragmentReady() { heard.add("ready"); }
        public void cameraOpenFailed() { heard.add("openFailed"); }
        public void onRecording(float time) { heard.add("onRecording"); recordedSeconds = time; }
        public void onStopRecording(float time) { heard.add("onStopRecording"); }
        public void finishCheck() { heard.add("finishCheck"); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, so the fragment opens the camera and microphone instead of
        // taking a denied path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MLFilePath.createInstance(app);
        // The record and voice files live in the temporary folder, so the sizes checked by the
        // recording test start from zero.
        MLFilePath.MILO_RECORD = tmp.getRoot() + "/milo.record";
        MLFilePath.MILO_VOICE_PCM = tmp.getRoot() + "/voice.pcm";
        // Clears clips left by other tests, so the recording test finds exactly one.
        MLGlobalData.getInstance().reset();
        // Back 90° and front 270° are the usual sensor orientations of a phone camera.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Every AudioRecord the fragment opens reads bytes of 1, paced like a real microphone.
        ShadowAudioRecord.setSource(MLAudioRecordTest.mic((byte) 1));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        fragment = MLCameraFragment.createInstance();
        // The tracker gets the screen width and a 4:3 height; for example, 480 px wide gives 640
        // px high.
        fragment.initTracker(metrics.widthPixels, metrics.widthPixels * 4 / 3);
        fragment.setDelegate(delegate);
        // Stores the tracker mode the fragment reports after each frame.
        fragment.setTrackerManager(mode -> trackerMode = mode);
        fragment.setDataSource(new MLAccessory3DView.MLAccessory3DViewDataSource() {
            public int getItemSize(MLIndexPath index) { return contents.get(index.index).size(); }
            public MLContentData getItem(MLIndexPath index) { return contents.get(index.index); }
            public int getPackageSize(int section) { return contents.size(); }
            public ContentType getContentType(MLIndexPath index) { return ContentType.STICKER; }
        });
        // commitNow attaches the fragment synchronously; the idle then runs work the fragment
        // posted while starting.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        fragment.accessoryView.onPause();
        ShadowAudioRecord.clearSource();
    }

    /** A camera as a device lists it: continuous focus and a torch among its modes. */
    private static void addCamera(int facing, int orientation) {
        // The CameraInfo is registered under its facing value, which doubles as the camera id. The
        // supported modes are set on the parameters of a camera opened here, which is then
        // released so the fragment can open that id itself.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(facing, info);
        Camera camera = Camera.open(facing);
        ShadowCamera.ShadowParameters parameters = shadowOf(camera.getParameters());
        parameters.setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        parameters.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.release();
    }

    private Camera camera() {
        // Read through the private cameraController field each time, so after toggleCamera it
        // returns the new camera.
        return ((CameraController) ReflectionHelpers.getField(fragment, "cameraController")).camera;
    }

    /** The camera delivers one NV21 preview frame. */
    private void frame() {
        // 640 × 480 × 3 / 2 is 460800 bytes, one NV21 preview frame of all zeros.
        shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
    }

    /**
     * Sleeps before idling the looper and fails once 20 s have passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewRunsFrontCameraFramesThroughTrackerAccessoryAndFilters() throws Exception {
        // Adding the fragment opened the front camera and set continuous focus, which addCamera
        // listed as supported.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera().getParameters().getFocusMode());
        // The accessory scene comes up and the delegate hears that the fragment is ready.
        waitFor(() -> heard.contains("ready"));
        // Setting a beauty level makes the filter pool hold a beautify filter, whose tracking flag
        // is read below.
        fragment.setBeautifyLevel(2, 0);
        Object skin = MLFilterDataPool.getInstance(activity).beautifyFilter;
        assertNotNull(skin);

        frame();
        // The unlicensed tracker stand-in finds nothing: the accessory view is calibrated with
        // that, and the skin filter hears that no face is tracked.
        assertEquals(MLTrackerMode.None, trackerMode);
        assertEquals(MLTrackerMode.None, fragment.accessoryView.trackerData.trackerMode);
        // The filter's mIsTrackingFace field holds -1.0 when no face is tracked.
        assertEquals(-1.0f, (float) ReflectionHelpers.getField(skin, "mIsTrackingFace"), 0f);

        // Kept so the test can check that toggling released it.
        Camera front = camera();
        fragment.toggleCamera();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertFalse(fragment.isUsingFrontCamera());
        // The device starts in auto flash, which the first toggle turns off; the next lights the torch.
        assertFalse(fragment.setFlashMode());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertTrue(fragment.setFlashMode());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
    }

    @Test
    public void recordingStoresAClipWithFramesVoiceAndDuration() throws Exception {
        // This frame comes before startRecording and is not stored; the clip holds only the three
        // frames that follow it.
        frame();
        fragment.startRecording();
        for (int i = 0; i < 3; i++) {
            // 30 ms between frames, so the three recorded frames span about 90 ms.
            Thread.sleep(30);
            frame();
        }
        // the timer has counted the frames' 90 ms and the microphone's thread has written
        waitFor(() -> heard.contains("onRecording") && fragment.recordDurationMillis >= 60
                && new File(MLFilePath.MILO_VOICE_PCM).length() > 0);
        fragment.stopRecording();
        // finishCheck arrives after the clip has been stored, so the global data can be read once
        // it is heard.
        waitFor(() -> heard.contains("finishCheck"));

        assertEquals(1, MLGlobalData.getInstance().getClipsSize());
        MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(0);
        assertEquals(3, clip.getRecordDatas().size());
        assertEquals(3, clip.getTrackerFrameDatas().size());
        // The clip is at least 60 ms long and no shorter than the last time the timer reported.
        assertTrue(clip.getTotalTime() >= 0.06f && clip.getTotalTime() >= recordedSeconds);
        // Three recorded frames of 460800 bytes each, with no data from the frame sent before
        // recording.
        assertEquals(3 * 460800L, new File(MLFilePath.MILO_RECORD).length());
        long voice = new File(MLFilePath.MILO_VOICE_PCM).length();
        assertTrue(voice > 0);
        // The first clip's audio offset equals the voice file's length, so the offset marks where
        // that clip's voice ends.
        assertEquals(voice, (long) MLGlobalData.getInstance().audioOffsets.get(0));
        // The stop callback comes before finishCheck, and no failure was reported.
        assertTrue(heard.indexOf("onStopRecording") < heard.indexOf("finishCheck"));
        assertFalse(heard.contains("recordFailure"));
    }

    @Test
    public void capturePhotoMergesCameraAndAccessoryWithTheWatermark() throws Exception {
        // A one-slot array lets the callback lambda store the bitmap.
        Bitmap[] photo = new Bitmap[1];
        fragment.capturePhoto(bitmap -> photo[0] = bitmap);
        // The accessory render's next frame reads its layer back; the photo still waits for the
        // camera layer, which the GL thread's next draw reads back.
        waitFor(() -> ReflectionHelpers.getField(fragment, "renderedPixels") != null);
        assertNull(photo[0]);
        GPUImageRenderer renderer = fragment.gpuImage.getRenderer();
        // Sizing the renderer to the preview and drawing one frame performs the GL draw the photo
        // waits for; only after it does the callback get a bitmap.
        renderer.onSurfaceChanged(null, fragment.previewWidth, fragment.previewHeight);
        renderer.onDrawFrame(null);
        assertNotNull(photo[0]);

        // The photo is portrait, 480 × 640.
        assertEquals(480, photo[0].getWidth());
        assertEquals(640, photo[0].getHeight());
        // getPixel returns ARGB, so a leading FF means the corner pixel is fully opaque.
        assertEquals(0xFFFF8C00, photo[0].getPixel(0, 0));
    }

    @Test
    public void contentAddedThroughTheFragmentReachesTheAccessoryViewAndResetClearsIt() throws Exception {
        MLAccessory3DRender render = fragment.accessoryView.render;
        MLContentData sticker = new MLContentData();
        // Loads one item from the sticker asset package into the content the data source will
        // return.
        sticker.addItem(activity, "00_000261.scnassets", "th_000026", false);
        contents.add(sticker);

        // The index path reaches contents.get(0) through the data source set in setUp.
        fragment.addContent(new MLIndexPath(0, 0), true);
        // The scene graph is updated asynchronously, so the test waits for the child count to
        // change.
        waitFor(() -> render.stickerContainer.getNumChildren() == 1);
        assertTrue(fragment.hasAnyItem());

        fragment.resetContents();
        waitFor(() -> render.stickerContainer.getNumChildren() == 0);
        assertFalse(fragment.hasAnyItem());

        MLContentData hat = new MLContentData();
        hat.addItem(activity, "01_000261.scnassets", "th_000026", false);
        // This overload takes the content itself rather than an index path; with these flags, the
        // item lands in the hat container.
        fragment.addContent(hat, true, true);
        waitFor(() -> render.hatContainer.getNumChildren() == 1);
        assertTrue(fragment.hasAnyItem());
    }

    @Test
    public void recordTimerMeasuresFromTheStartAndTellsTheDelegateWhileRecording() {
        // A fragment that is never attached; the timer task only uses its recording fields and
        // delegate.
        MLCameraFragment timed = new MLCameraFragment();
        timed.setDelegate(delegate);
        timed.isRecording = true;
        // Milliseconds from nanoTime; the start time is set 1500 ms in the past on the same clock,
        // so one run must measure at least 1500.
        long before = System.nanoTime() / 1000 / 1000;
        timed.recordStartTime = before - 1500;
        RecordTimerTask task = new RecordTimerTask(timed);
        task.run();
        long duration = timed.recordDurationMillis;
        // The upper bound is 1500 ms plus the time that has really passed since before.
        assertTrue(duration >= 1500 && duration <= System.nanoTime() / 1000 / 1000 - before + 1500);
        // onRecording is posted to the main looper, so it has to be idled before recordedSeconds
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(duration / 1000f, recordedSeconds, 1e-3f);

        // With recording off, the task still runs but tells the delegate nothing.
        timed.isRecording = false;
        heard.clear();
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heard.contains("onRecording"));
    }
}
