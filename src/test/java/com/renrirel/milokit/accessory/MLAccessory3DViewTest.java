/*
 * Drives MLAccessory3DView end to end. Content reaches it through a data source backed by the
 * contents list. The render thread builds nodes in its hat, eye, nose, sticker and foreground
 * containers apart from the caller, so every check after adding or removing content polls with
 * waitFor. Tracker frames from faceFrame and objectFrame go to calibrate, and placement is checked
 * by projecting node-local points through the render camera back to view pixels with px. Monitor,
 * trigger and render delegate callbacks all write into events or pixels, which the cases inspect,
 * and touch cases send MotionEvents built here.
 */
package com.renrirel.milokit.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrirel.amazingframework.tracker.MLCalibrateModel;
import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.amazingframework.tracker.MLFacialPartsModel;
import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.Polygon2D;
import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.combo.MLComboData;
import com.renrirel.milokit.data.sticker.MLStickerLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives MLAccessory3DView as the camera screen does, on a 480x640 view, with tracker frames made
 * here. The face's eyes are 100 px apart around (300, 260), so one model unit is 100/6 px.
 */
@RunWith(RobolectricTestRunner.class)
public class MLAccessory3DViewTest {
    /**
     * Turns unit offsets into expected pixels: 5 units is about 83.3 px and 2.44 units about 40.7
     * px.
     */
    private static final float UNIT = 100f / 6f;

    private Context context;
    private MLAccessory3DView view;
    private MLAccessory3DRender render;
    private final List<MLContentData> contents = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private int[] pixels;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new MLAccessory3DView(context);
        // The render's containers, camera and flags are read directly from this field throughout.
        render = view.render;
        // viewFrame is given the same 480x640 size as the layout, which the pixel mapping in px
        // assumes.
        view.viewFrame = new MLRect(0, 0, 480, 640);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 640);
        // "ready" marks the point where the scene can be built, which takePhoto waits for. The
        // pixel array from a capture is kept in pixels.
        render.setDelegate(new MLAccessory3DRender.Delegate() {
            public void accessory3DRenderDidReadyCreateScene() { events.add("ready"); }
            public void accessory3DrenderDidRendering(int[] px) { pixels = px; }
        });
        // Every index path reads contents by its index, so replacing contents[0] changes what the
        // next addContent by index path shows. The content type is always COMBO.
        view.setDataSource(new MLAccessory3DView.MLAccessory3DViewDataSource() {
            public int getItemSize(MLIndexPath index) { return contents.get(index.index).size(); }
            public MLContentData getItem(MLIndexPath index) { return contents.get(index.index); }
            public int getPackageSize(int section) { return contents.size(); }
            public ContentType getContentType(MLIndexPath index) { return ContentType.COMBO; }
        });
        view.setMonitor(new MLAccessory3DView.MLAccessory3DViewMonitor() {
            public void changeToNextContent() { events.add("next"); }
            public void contentChanged(MLContentData data, boolean left) { events.add(data); }
            public void contentRemoved() { events.add("removed"); }
            public void onLongPressBubbleSticker(MLStickerImage image) { events.add(image); }
        });
        // Trigger types are stored as MLExpressionType values, so a trigger is checked by looking
        // for that value in events.
        view.setTriggerMonitor(type -> events.add(type));
        view.setScreenInteractionListener(new MLAccessory3DView.MLAccessory3DViewScreenInteractionListener() {
            public void showCircleArea(MLTrackerMode mode, MLPoint center, float radius, MLPoint touch) { }
            public void showCircleAreaLosingTracker(MLPoint touch) { }
            public void hideCircleArea() { }
            public void editContent() { }
            public void animateCursor(MLPoint touch) { }
            public void showStickerAreaForDebug(Polygon2D p) { }
        });
        // Default content at index 0, a combo from theme th_000026 that gives one hat and one
        // sticker node. show replaces it.
        contents.add(new MLComboData(context, "cb_000122.scnassets", "th_000026", false).toContentData());
    }

    @After
    public void tearDown() throws InterruptedException {
        // Removes everything and waits until the render thread has emptied the four containers
        // before pausing the view.
        view.removeAll(false, false);
        waitFor(() -> render.stickerContainer.getNumChildren() + render.hatContainer.getNumChildren()
                + render.eyeContainer.getNumChildren() + render.noseContainer.getNumChildren() == 0);
        view.onPause();
    }

    /**
     * Polls every 5 ms for up to 20 s. Each round runs the main looper's pending work so callbacks
     * posted there are delivered, and it fails with "timed out" past the limit.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Arguments come in theme and assets pairs, so ("th_000017", "02_000171.scnassets") adds one
     * item with assets 02_000171.scnassets from theme th_000017. Note that addItem takes the
     * assets first.
     */
    private MLContentData content(String... themeAndAssets) {
        MLContentData data = new MLContentData();
        for (int i = 0; i < themeAndAssets.length; i += 2) {
            data.addItem(context, themeAndAssets[i + 1], themeAndAssets[i], false);
        }
        return data;
    }

    /** Adds the content and waits until the render thread has put its stickers in the scene. */
    private void show(MLContentData data) throws InterruptedException {
        contents.set(0, data);
        view.addContent(new MLIndexPath(0, 0), true, true);
        waitFor(() -> render.size != null);
    }

    /**
     * The eyes sit at (250, 260) and (350, 260), 100 px apart, with facial points 2 and 5 at (200,
     * 240) and (400, 240). Only MouthAh among the expressions is set, and turnY is the fifth of
     * six pose values.
     */
    public static MLTrackerFrameData faceFrame(float mouthAh, float turnY) {
        MLCalibrateModel model = new MLCalibrateModel();
        model.lEye().setScreenPoint(new MLPoint(250, 260));
        model.rEye().setScreenPoint(new MLPoint(350, 260));
        model.eyeCenter().setScreenPoint(new MLPoint(300, 260));
        MLFacialPartsModel parts = new MLFacialPartsModel();
        parts.points[2].setScreenPoint(new MLPoint(200, 240));
        parts.points[5].setScreenPoint(new MLPoint(400, 240));
        float[] expressions = new float[MLExpressionType.values().length];
        expressions[MLExpressionType.MouthAh.ordinal()] = mouthAh;
        return new MLTrackerFrameData(MLTrackerMode.Face, true, false, new MLRect(), new MLRect(0, 0, 480, 640), true, 1,
                new MLPoint[0], new float[]{0, 0, 0, 0, turnY, 0}, expressions, null, model, parts);
    }

    /**
     * Keeps the face frame's 0.9 turn and only changes the mode and rect. A turn that large fires
     * on a face, so the head-turn case can show that an object frame does not.
     */
    static MLTrackerFrameData objectFrame(MLTrackerMode mode, MLRect rect) {
        MLTrackerFrameData frame = faceFrame(0, 0.9f);
        frame.trackerMode = mode;
        frame.objectRect = rect;
        return frame;
    }

    /** Where a local point of the last node of a scene chain lands on the view, y down. */
    private MLPoint px(double x, double y, Object3D... chain) {
        // Multiplies projection by view, then by each node's model matrix in chain order, so the
        // last node is the innermost.
        Matrix4 m = render.camera.getProjectionMatrix().multiply(render.camera.getViewMatrix());
        for (Object3D node : chain) m.multiply(node.getModelMatrix());
        Vector3 v = m.projectVector(new Vector3(x, y, 0));
        // Maps normalised coordinates from -1..1 to the 480x640 view with y flipped, so (0.25,
        // -0.1) lands on (300, 352).
        return new MLPoint(240 + (float) v.x * 240, 320 - (float) v.y * 320);
    }

    /**
     * Allows half a pixel either way on each axis.
     */
    private static void assertAt(float x, float y, MLPoint p) {
        assertEquals("x", x, p.x, 0.5f);
        assertEquals("y", y, p.y, 0.5f);
    }

    /**
     * Builds one event holding n pointers with ids 0..n-1 from x, y pairs. Down time and event
     * time are the same instant.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come metaState, buttonState, x and y precision of 1, deviceId,
        // edgeFlags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Presses v at (x0, y0) and lets go at (x1, y1) holdMs later. The view times a tap and a quick
     * swipe by the wall clock, so a try that a slow machine stretched to withinMs is made again.
     */
    public static void release(View v, float x0, float y0, float x1, float y1, long holdMs, long withinMs) throws InterruptedException {
        // After five slow tries it returns without failing, so the caller's own assertion reports
        // the problem.
        for (int tries = 0; tries < 5; tries++) {
            long start = System.currentTimeMillis(), now = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
            Thread.sleep(holdMs);
            // The up event reuses the press's event time, so only the wall clock measures how long
            // the gesture took.
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
            if (System.currentTimeMillis() - start < withinMs) return;
        }
    }

    @Test
    public void contentGoesIntoTheSceneAndRemovalTakesItOut() throws InterruptedException {
        // The callback that reports the new content passes the data object itself, which is what
        // events is searched for below.
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.hatContainer.getNumChildren() == 1 && render.stickerContainer.getNumChildren() == 1);
        assertTrue(events.contains(contents.get(0)));
        assertTrue(view.hasAnyItem());

        MLContentData eyeAndNose = content("th_000017", "02_000171.scnassets", "th_000017", "03_000171.scnassets",
                "th_000003", "04_000031.scnassets");
        // The three items fill the eye, nose and foreground containers, and adding them replaces
        // the combo, so the hat and sticker containers drop to 0.
        view.addContent(eyeAndNose, true, false);
        waitFor(() -> render.eyeContainer.getNumChildren() == 1 && render.noseContainer.getNumChildren() == 1
                && render.foregroundContainer.getNumChildren() == 1);
        assertEquals(0, render.hatContainer.getNumChildren());
        assertEquals(0, render.stickerContainer.getNumChildren());
        // The foreground data carries the assets name of the third item as its uuid.
        assertEquals("04_000031.scnassets", view.getForegroundData().info.uuid);

        view.removeForeground();
        waitFor(() -> render.foregroundContainer.getNumChildren() == 0);
        // Removing with both flags set empties the eye and nose containers and reports "removed"
        // to the monitor.
        view.removeAll(true, true);
        waitFor(() -> render.eyeContainer.getNumChildren() + render.noseContainer.getNumChildren() == 0);
        assertFalse(view.hasAnyItem());
        assertTrue(events.contains("removed"));

        // the content just removed goes on again when it is added again
        view.addContent(eyeAndNose, true, false);
        // This holds with no wait, so hasAnyItem reflects the added content before the render
        // thread has built its nodes.
        assertTrue(view.hasAnyItem());
    }

    @Test
    public void faceFramePlacesAccessoriesOnTheEyesAndStickersWhereTheirConfigSays() throws InterruptedException {
        // One item for each container checked below. show waits only for render.size, so the nose
        // and foreground nodes are also awaited.
        show(content("th_000026", "01_000261.scnassets", "th_000017", "02_000171.scnassets", "th_000017",
                "03_000171.scnassets", "th_000003", "04_000031.scnassets", "th_000026", "00_000261.scnassets"));
        waitFor(() -> render.noseContainer.getNumChildren() == 1 && render.foregroundContainer.getNumChildren() == 1);
        view.calibrate(faceFrame(0, 0));

        for (Object3D c : new Object3D[]{render.hatContainer, render.eyeContainer, render.noseContainer}) {
            // In each of these containers local x = -3 and 3 land on the two eyes, so 6 units span
            // the 100 px eye distance.
            assertAt(250, 260, px(-3, 0, c));
            assertAt(350, 260, px(3, 0, c));
            assertTrue(c.isVisible());
        }
        // Image centres against the eyes: hat 48 image px above (eyes 32 px apart), glasses on
        // them, nose 32 px below (eyes 24 px apart).
        assertAt(300, 260 - 48 * 100 / 32f, px(0, 0, render.hatContainer, render.hatContainer.getChildAt(0)));
        assertAt(300, 260, px(0, 0, render.eyeContainer, render.eyeContainer.getChildAt(0)));
        assertAt(300, 260 + 32 * 100 / 24f, px(0, 0, render.noseContainer, render.noseContainer.getChildAt(0)));
        // centerOffset 61.5,-30 is 5, -2.44 units from the eye centre
        assertAt(300 + 5 * UNIT, 260 - 30 / 12.3f * UNIT, px(0, 0, render.stickerContainer));
        // The foreground fills the width, aligned to the bottom of the 12.1 x 16.13 unit area.
        MLStickerImage fg = (MLStickerImage) render.foregroundContainer.getChildAt(0);
        Object3D[] fgChain = {render.foregroundContainer, fg, fg.getChildAt(0), fg.plane};
        // (16.1333 - 4.0333) / 2 = 6.05 units below centre, times 320 / 8.0385 ≈ 39.81 px per
        // unit, puts the foreground centre at about y = 560.8.
        assertAt(240, 320 + (16.133333f - 12.1f / 3) / 2 * 320 / 8.0385f, px(0, 0, fgChain));
        // The half width of 6.05 units either side must span the full 480 px, within 3 px.
        assertEquals(480, px(6.05, 0, fgChain).x - px(-6.05, 0, fgChain).x, 3);
    }

    @Test
    public void objectFrameMovesContentWithTheRectAndNoTrackingHidesIt() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.hatContainer.getNumChildren() == 1 && render.size != null);

        // The rect (180, 300, 120, 160) has its centre at (240, 380), where the hat container's
        // origin is expected.
        view.calibrate(objectFrame(MLTrackerMode.Object, new MLRect(180, 300, 120, 160)));
        assertAt(240, 380, px(0, 0, render.hatContainer));
        // the object's eyes are half its width apart: 60 px, so 10 px a unit
        assertAt(240 + 50, 380 - 30 / 12.3f * 10, px(0, 0, render.stickerContainer));
        view.calibrate(objectFrame(MLTrackerMode.Object, new MLRect(220, 320, 120, 160)));
        // The rect moved by (40, 20) and both containers move by the same amount.
        assertAt(280, 400, px(0, 0, render.hatContainer));
        assertAt(280 + 50, 400 - 30 / 12.3f * 10, px(0, 0, render.stickerContainer));
        assertTrue(render.stickerContainer.isVisible());

        // The camera screen forces the view hidden while the tracker has nothing.
        view.setForcedVisible(false);
        // With the view forced hidden, a frame with no tracking hides both containers.
        view.calibrate(objectFrame(MLTrackerMode.None, new MLRect()));
        assertFalse(render.hatContainer.isVisible() || render.stickerContainer.isVisible());
        // This must come before the face frame, or that frame would still find the view forced
        // hidden.
        view.setForcedVisible(true);
        view.calibrate(faceFrame(0, 0));
        assertTrue(render.hatContainer.isVisible() && render.stickerContainer.isVisible());
    }

    @Test
    public void expressionPastItsThresholdStartsTheTrigger() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.stickerContainer.getNumChildren() == 1);
        MLStickerImage star = (MLStickerImage) render.stickerContainer.getChildAt(0);
        // Waits until the star's trigger data has loaded; without it a trigger has nothing to
        // play.
        waitFor(star::hasTriggle);

        // The MouthAh threshold lies between 0.5 and 0.9: 0.5 fires nothing and 0.9 fires.
        view.calibrate(faceFrame(0.5f, 0));
        assertFalse(events.contains(MLExpressionType.MouthAh));
        view.calibrate(faceFrame(0.9f, 0));
        assertTrue(events.contains(MLExpressionType.MouthAh));
        assertTrue(star.doingTriggle);
        // While the mouth stays open the star holds on its first hold image.
        waitFor(() -> star.doingHold && star.texture.getBitmap() == star.holdImages.get(0));
        // The mouth closes: the hold ends and the trigger plays back.
        view.calibrate(faceFrame(0, 0));
        waitFor(() -> !star.doingTriggle);
        // A trigger stopped by a restart plays in full the next time.
        view.calibrate(faceFrame(0.9f, 0));
        waitFor(() -> star.doingHold);
        // Restarting animations while the star is holding ends its trigger.
        view.animationRestart();
        waitFor(() -> !star.doingTriggle);
        // events is cleared so that only the next trigger counts; after the restart the same
        // expression fires again and reaches the hold image once more.
        events.clear();
        view.calibrate(faceFrame(0.9f, 0));
        assertTrue(events.contains(MLExpressionType.MouthAh));
        waitFor(() -> star.texture.getBitmap() == star.holdImages.get(0));
    }

    @Test
    public void headTurnTriggersFireOnlyPastTheTurnAndOnlyOnAFace() throws InterruptedException {
        show(content("th_000003", "00_000031.scnassets"));
        MLStickerImage arrow = (MLStickerImage) render.stickerContainer.getChildAt(0);
        waitFor(arrow::hasTriggle);

        // A 0.25 turn stays below the Left threshold. The object frame that follows carries a 0.9
        // turn but is not a face, so it fires nothing either.
        view.calibrate(faceFrame(0, 0.25f));
        view.calibrate(objectFrame(MLTrackerMode.Object, new MLRect(180, 300, 120, 160)));
        assertFalse(events.contains(MLExpressionType.Left));
        // On a face, 0.35 is past the threshold, so the threshold lies between 0.25 and 0.35.
        view.calibrate(faceFrame(0, 0.35f));
        assertTrue(events.contains(MLExpressionType.Left));
    }

    @Test
    public void tapOnTheFaceGoesToTheNextContent() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.size != null);
        view.calibrate(faceFrame(0, 0));
        // A press released at once on the eye centre. A try that took 200 ms or more is made
        // again.
        release(view, 300, 260, 300, 260, 0, 200);
        assertTrue(events.contains("next"));
    }

    @Test
    public void dragOnAStickerMovesIt() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.size != null);
        view.calibrate(faceFrame(0, 0));
        // The sticker container's origin on screen, where the drag starts.
        MLPoint before = px(0, 0, render.stickerContainer);

        touch(MotionEvent.ACTION_DOWN, before.x, before.y);
        touch(MotionEvent.ACTION_MOVE, before.x + 20, before.y);
        touch(MotionEvent.ACTION_MOVE, before.x + 40, before.y);
        // The pause makes the drag slower than the quick swipe in quickSwipeRemovesAllContent; the
        // last assertion checks that nothing was removed.
        Thread.sleep(350);
        touch(MotionEvent.ACTION_UP, before.x + 40, before.y);
        // A new frame is needed before the moved position shows in the scene.
        view.calibrate(faceFrame(0, 0));

        MLPoint after = px(0, 0, render.stickerContainer);
        assertTrue(after.x > before.x + 10);
        assertEquals(before.y, after.y, 0.01f);
        assertFalse(events.contains("removed"));
    }

    @Test
    public void pinchAndRotateScaleAndTurnTheTouchedSticker() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.size != null);
        view.calibrate(faceFrame(0, 0));
        MLPoint s = px(0, 0, render.stickerContainer);

        touch(MotionEvent.ACTION_DOWN, s.x, s.y);
        // The action carries pointer index 1 in its index bits. The two pointers start 60 px apart
        // along x.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), s.x, s.y, s.x + 60, s.y);
        touch(MotionEvent.ACTION_MOVE, s.x, s.y, s.x + 60, s.y);
        // The second pointer goes from (s.x + 60, s.y) to (s.x, s.y + 120): its distance from the
        // first doubles from 60 to 120 px and its angle turns from 0 to 90 degrees. That gives
        // twice the default scale and a rotate of PI / 2.
        touch(MotionEvent.ACTION_MOVE, s.x, s.y, s.x, s.y + 120);
        // Cancel ends the gesture; the stored location is read after it.
        touch(MotionEvent.ACTION_CANCEL, s.x, s.y);

        MLStickerLocation location = view.getStickerLocation1();
        assertEquals(MLAccessory3DView.DEFAULT_SCALE * 2, location.getScale(), 1e-4);
        assertEquals(Math.PI / 2, location.getRotate(), 1e-4);
        view.calibrate(faceFrame(0, 0));
        // The expected scale works out to about 0.2596.
        assertEquals(2 * 0.31 * 100 / (3.7320508 * 64), render.stickerContainer.getScale().x, 1e-3);
        // turned a quarter: the quad's right edge now points along the screen's y axis
        MLPoint edge = px(1, 0, render.stickerContainer);
        assertEquals(s.x, edge.x, 0.5f);
    }

    @Test
    public void quickSwipeRemovesAllContent() throws InterruptedException {
        view.addContent(new MLIndexPath(0, 0), true);
        waitFor(() -> render.size != null);
        view.calibrate(faceFrame(0, 0));
        // A 100 px swipe to the right along y = 500, held 120 ms and finished within 300 ms.
        release(view, 100, 500, 200, 500, 120, 300);
        assertTrue(events.contains("removed"));
        // "removed" is reported at once, while the nodes leave the scene later on the render
        // thread.
        waitFor(() -> render.hatContainer.getNumChildren() + render.stickerContainer.getNumChildren() == 0);
        assertFalse(view.hasAnyItem());
    }

    @Test
    public void longPressOnABubbleStickerReachesTheMonitorAndSetBubbleTextRedrawsIt() throws InterruptedException {
        // This content is a bubble sticker whose text starts as "Hello".
        show(content("th_000017", "00_000171.scnassets"));
        view.calibrate(faceFrame(0, 0));
        MLStickerImage bubble = (MLStickerImage) render.stickerContainer.getChildAt(0);
        assertEquals("Hello", view.getBubbleText());

        MLPoint s = px(0, 0, render.stickerContainer);
        touch(MotionEvent.ACTION_DOWN, s.x, s.y);
        // Moving the main looper clock on by a second while the finger stays down lets the long
        // press fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.contains(bubble));

        Bitmap before = bubble.texture.getBitmap();
        view.setBubbleText("Bye");
        assertEquals("Bye", view.getBubbleText());
        // The new text gives a new bitmap rather than one drawn into the old one.
        assertNotSame(before, bubble.texture.getBitmap());
    }

    @Test
    public void takePhotoHandsTheFrameToTheDelegate() throws InterruptedException {
        // A capture is asked for only once the scene is ready.
        waitFor(() -> events.contains("ready"));
        render.takePhoto();
        waitFor(() -> pixels != null);
        // One int per pixel of the 480x640 view, and the pending flag is cleared once the pixels
        // are handed over.
        assertEquals(480 * 640, pixels.length);
        assertFalse(render.pendingCapture);
    }

    @Test
    public void stickerAreaIsTheDrawnQuadAndTurnsWithTheSticker() throws InterruptedException {
        // With no sticker shown there is no area.
        assertNull(render.getStickerArea(true));
        show(content("th_000017", "00_000171.scnassets"));
        view.calibrate(faceFrame(0, 0));
        // a 96 x 64 image, its long side 27 units at scale 0.31
        float w = 27 * 0.31f * UNIT, h = w * 64 / 96;
        MLRect bound = render.getStickerArea(true).getBound();
        // This sticker sits 5 units left of the eye centre, at about (216.7, 219.3).
        assertAt(300 - 5 * UNIT, 260 - 30 / 12.3f * UNIT, bound.center());
        assertEquals(w, bound.width, 0.5f);
        assertEquals(h, bound.height, 0.5f);
        // The false form gives null for this content.
        assertNull(render.getStickerArea(false));

        // Same x offset with y 0 moves the centre to about (216.7, 260), and the quarter turn
        // swaps the bound's width and height.
        view.setStickerLocation1(new MLStickerLocation(-5, 0, (float) Math.PI / 2, 0.31f));
        view.calibrate(faceFrame(0, 0));
        bound = render.getStickerArea(true).getBound();
        assertEquals(h, bound.width, 0.5f);
        assertEquals(w, bound.height, 0.5f);
        // The turned area contains its new centre.
        assertTrue(render.getStickerArea(true).contains(new MLPoint(300 - 5 * UNIT, 260)));
    }
}
