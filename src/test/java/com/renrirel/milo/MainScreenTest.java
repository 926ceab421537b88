/*
 * Robolectric tests that drive MainActivity's camera screen through its own buttons, touch events
 * and views, with no server answering. Each test starts from start(), which clears the limited
 * content and global clip state, grants permissions, sets the stored first-run flag, builds the
 * activity and waits until its progress dialog closes and lastIndexPath is set. The helpers below
 * press the record button, open a theme page, wait on lastIndexPath and read the drawn sticker
 * area by reflection. The tests then check visibilities, the GPUImage filter group, stored
 * preferences, the clip count in MLGlobalData and which activity was started. close() destroys the
 * activity, then closes the handle from Port80.down().
 */
package com.renrirel.milo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.cn.R;
import com.renrirel.gpuimage.GPUImage;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageRenderer;
import com.renrirel.milo.mypage.MyPagesActivity;
import com.renrirel.milo.view.detailfragment.DetailFragment;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLStickerImage;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;
import com.renrirel.milokit.utils.MLPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static com.renrirel.milo.MainActivityTest.idleUntil;
import static com.renrirel.milokit.accessory.MLAccessory3DViewTest.faceFrame;

/** The main camera screen's jobs, each from MainActivity's own buttons and views. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Lifecycle controller for the activity; tests call pause, resume, stop and restart on it to
     * leave the screen and come back.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    /**
     * The activity built by screen in start(); every test reads its views and fields through it.
     */
    private MainActivity a;
    /**
     * Read from the camera fragment's accessoryView field by reflection, because the tests need it
     * for calibrating, touching and reading stickers and foregrounds.
     */
    private MLAccessory3DView accessory;
    /**
     * Handle returned by Port80.down(); close() closes it in a finally block, so it is closed even
     * when destroying the activity throws.
     */
    private java.io.Closeable down;

    @Before
    public void start() throws Exception {
        // Taken down before the activity is built, so the screen's requests at start already find
        // no server.
        down = com.renrirel.stubserver.Port80.down(); // no server answers, whatever another build serves
        com.renrirel.milo.limited.LimitedContentManager.getInstance().data = null; // left by an earlier test
        // A fresh MainActivityTest instance is made only to run its device setup.
        new MainActivityTest().setUpDevice();
        // Granted before buildActivity, so the permissions are already held when the activity is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS);
        // Stored before the activity is built, so the activity reads false for this key when it is
        // created.
        new MLPreference(RuntimeEnvironment.getApplication()).put("FIRST_RUN_v2_3", false);
        // setup() runs the activity through create, start and resume before it is returned.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        a = screen.get();
        MLGlobalData.getInstance().reset(); // clips left by an earlier test's screen
        // Both conditions are needed: waitForContent reads lastIndexPath.category and index, which
        // would throw on null.
        idleUntil(() -> !a.progressDialog.isShowing() && a.lastIndexPath != null);
        accessory = ReflectionHelpers.getField(a.mCameraFragment, "accessoryView");
    }

    /** Closes the screen, which also drops its clips, so the next test starts clean. */
    @After
    public void close() throws Exception {
        try {
            // Lifecycle calls in the order Android makes them: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        } finally {
            down.close();
        }
    }

    /**
     * Runs the main looper's tasks that are due now; tasks posted with a delay still wait for
     * idleFor or idleUntil.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an event whose down time and event time are both now, with no meta state, and hands
     * it straight to the view; for the record button, a down at y 100 and an up at y 20 make an 80
     * px swipe up.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the theme panel and picks a theme on its category strip; returns that theme's page. */
    private View themePage(int theme) {
        // The strip's child index is theme + 1, so theme 0 taps the strip's second child.
        a.findViewById(R.id.main_theme_btn).performClick();
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(theme + 1).performClick();
        idle();
        // Pages are tagged "combo" plus the theme number, so themePage(1) looks for "combo1"; the
        // result is null if that page is not built.
        return a.contentView.findViewWithTag("combo" + theme);
    }

    /** Holds the record button until a clip is recording, then lets go. */
    private void recordAClip() throws InterruptedException {
        // Read first so the wait below compares with clips + 1 and works when earlier clips are
        // already recorded.
        int clips = MLGlobalData.getInstance().getClipsSize();
        View button = a.findViewById(R.id.record_button);
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        // The button is held until recording starts; letting go at once would make a tap, which
        // the photo test shows takes a photo instead of a clip.
        idleUntil(() -> a.mCameraFragment.isRecording);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        // Recording has stopped only once the new clip is counted in MLGlobalData.
        idleUntil(() -> MLGlobalData.getInstance().getClipsSize() == clips + 1);
    }

    private void waitForContent(int theme, int index) throws InterruptedException {
        // Polls until the last picked content has both this category and this index.
        idleUntil(() -> a.lastIndexPath.category == theme && a.lastIndexPath.index == index);
    }

    /** The middle of the first sticker on the screen, once it is drawn. */
    private MLPoint sticker() throws InterruptedException {
        // A one-slot array lets the lambda keep the last area it read for use after the wait.
        Object[] area = new Object[1];
        // Calls the accessory view's getStickerArea(true) by reflection until it returns non-null.
        idleUntil(() -> (area[0] = ReflectionHelpers.callInstanceMethod(accessory, "getStickerArea",
                ReflectionHelpers.ClassParameter.from(boolean.class, true))) != null);
        // The area is a Polygon2D; the sticker's middle is the center of its bounding box.
        return ((com.renrirel.amazingframework.utils.Polygon2D) area[0]).getBound().center();
    }

    @Test
    public void themePanelPutsTheTappedItemOnTheCameraAndRemoveAndDoneUndoIt() throws Exception {
        // Opening the panel shows the bottom container and hides the my-page button.
        a.findViewById(R.id.main_theme_btn).performClick();
        assertEquals(View.VISIBLE, a.bottomViewContainer.getVisibility());
        assertEquals(View.GONE, a.myPageButton.getVisibility());
        // The strip jumps to the second theme (Mask: a combo and two items, one page); its second
        // item is a face mask, which joins the camera's filter chain.
        View page = themePage(1);

        // On this page the second item view gives index 2: index 0 is the page's combo, as the
        // detail test's Use button shows.
        page.findViewById(R.id.one_combo_content_image_view2).performClick();
        waitForContent(1, 2);
        assertTrue(a.mCameraFragment.hasAnyItem());
        GPUImage gpuImage = ReflectionHelpers.getField(a.mCameraFragment, "gpuImage");
        // The mask filter sits in slot 1 of the filter group.
        assertTrue(((GPUImageFilterGroup) gpuImage.getFilter()).getFilters().get(1) instanceof com.renrirel.gpuimage.GPUImageMaskFilter);
        // The tapped item's highlight is shown while it is on the camera.
        assertEquals(View.VISIBLE, page.findViewById(R.id.one_combo_content_highlight_view2).getVisibility());

        // Remove takes the item off and hides its highlight while the panel stays open; Done then
        // closes the panel and brings back the my-page button.
        a.findViewById(R.id.content_remove_button).performClick();
        assertFalse(a.mCameraFragment.hasAnyItem());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.one_combo_content_highlight_view2).getVisibility());
        a.findViewById(R.id.content_done_button).performClick();
        assertEquals(View.INVISIBLE, a.bottomViewContainer.getVisibility());
        assertEquals(View.VISIBLE, a.myPageButton.getVisibility());
    }

    @Test
    public void detailShowsTheThemeAndATappedItemGoesOnTheCameraAndClosesIt() throws Exception {
        // Theme 0, whose title the detail fragment shows as "Party".
        View page = themePage(0);
        a.findViewById(R.id.content_detail_button).performClick();
        idle();
        // The detail fragment is placed in the activity's fragment container.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.main_container_for_fragment) instanceof DetailFragment);
        assertEquals("Party", ((TextView) a.findViewById(R.id.detail_fragment_title)).getText().toString());
        GridView combos = a.findViewById(R.id.detail_fragment_combo_grid_view);
        GridView items = a.findViewById(R.id.detail_fragment_contents_grid_view);
        // One combo tile and two item tiles, matching the theme's one combo and two items.
        assertEquals(1, combos.getChildCount());
        assertEquals(2, items.getChildCount());
        // the combo's trigger, MouthAh, is hinted on its tile
        assertEquals(1, ((com.renrirel.milo.view.TriggerHintView) combos.getChildAt(0).findViewById(R.id.detail_triggles_view)).getItemCount());
        // The bottom hint container inside the combo tile stays hidden.
        assertEquals(View.GONE, combos.getChildAt(0).findViewById(R.id.trigger_hint_bottom_hint_container).getVisibility());

        // Grid position 1 is picked; the wait below shows it becomes index 2, one more than its
        // grid position, since index 0 is the combo.
        items.performItemClick(items.getChildAt(1), 1, 0);
        idle();
        // Picking an item removes the detail fragment.
        assertNull(a.getFragmentManager().findFragmentById(R.id.main_container_for_fragment));
        waitForContent(0, 2);

        // Use puts the theme's first item on the camera; an item picked after it is still there
        // when the screen comes back from another one
        a.findViewById(R.id.content_detail_button).performClick();
        idle();
        // The download button puts index 0, the theme's first item, on the camera.
        a.findViewById(R.id.detail_fragment_download_button).performClick();
        waitForContent(0, 0);
        page.findViewById(R.id.one_combo_content_image_view1).performClick();
        waitForContent(0, 1);
        // Pausing and resuming reloads the content behind the progress dialog; the sleep and idle
        // below run the camera's delayed add.
        screen.pause().resume();
        idleUntil(() -> !a.progressDialog.isShowing());
        Thread.sleep(500); // past the camera's 300 ms delay for content added to an empty scene
        idle();
        // The item picked last, index 1, is still the one shown after the reload.
        assertEquals(1, a.lastIndexPath.index);
    }

    @Test
    public void filterPanelAppliesFilterForegroundAndBeautifyAndNoFilterRemovesTheFilter() throws Exception {
        // the stored beautify level, preset 3 on a first start, is on the camera from the start
        assertEquals(4, (int) ReflectionHelpers.getField(a.mCameraFragment, "beautifySkinLevel"));
        // The stored slim level is on the camera from the start as well.
        assertEquals(3, (int) ReflectionHelpers.getField(a.mCameraFragment, "beautifySlimLevel"));
        a.findViewById(R.id.main_filter_btn).performClick();
        idle();
        assertTrue(a.filterView.isShown());
        GPUImage gpuImage = ReflectionHelpers.getField(a.mCameraFragment, "gpuImage");
        RecyclerView filters = a.findViewById(R.id.filter_recycler_view);
        // Filter strip child 2 matches data pool item 1, so the strip's children are shifted by
        // one from the pool's items.
        filters.getChildAt(2).performClick();
        // The chosen filter sits in slot 0 of the group; it is kept to check that it is gone at
        // the end.
        Object chosen = ((GPUImageFilterGroup) gpuImage.getFilter()).getFilters().get(0);
        assertEquals(MLFilterDataPool.getInstance(a).getItems().get(1).getFilter(a).getClass(), chosen.getClass());

        // Switching to the foreground tab and picking row 1 sets foreground data on the accessory
        // view.
        a.findViewById(R.id.filter_view_go_foreground_button).performClick();
        idle();
        ((RecyclerView) a.findViewById(R.id.foreground_recycler_view)).getChildAt(1).performClick();
        idleUntil(() -> accessory.getForegroundData() != null);
        // a theme's foregrounds coming in while the no-foreground row is scrolled off reset it
        RecyclerView strip = a.findViewById(R.id.foreground_recycler_view);
        // Scrolling to the last row takes row 0's view holder off the screen; the 100 ms let the
        // scroll settle.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirms row 0, the no-foreground row, is no longer laid out before the refresh.
        assertNull(strip.findViewHolderForLayoutPosition(0));
        // Refreshing the foregrounds now clears the accessory's foreground data.
        a.filterView.refreshForeground();
        idle();
        assertNull(accessory.getForegroundData());

        // The beautify tab shows the tune button.
        a.findViewById(R.id.filter_view_go_beautify_button).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_view_tune_button).getVisibility());
        ((RecyclerView) a.findViewById(R.id.beautify_recycler_view)).getChildAt(1).performClick();
        MLPreference pref = new MLPreference(a);
        // Picking beautify row 1 stores level1's beautify value under beautifyLevel.
        assertEquals(com.renrirel.milokit.utils.MLBeautifyLevels.level1.beautify, pref.getValue("beautifyLevel", -1));
        // The pool's shared beautify filter instance is in the camera's filter group.
        assertTrue(((GPUImageFilterGroup) gpuImage.getFilter()).getFilters().contains(MLFilterDataPool.getInstance(a).beautifyFilter));
        // The tune panel's slim level 4 button stores 4 under slimLevel.
        a.findViewById(R.id.filter_view_tune_button).performClick();
        a.findViewById(R.id.tune_slim_lv4_button).performClick();
        assertEquals(4, pref.getValue("slimLevel", -1));

        // Filter strip child 0 takes the chosen filter out of the group.
        a.findViewById(R.id.filter_view_go_filter_button).performClick();
        filters.getChildAt(0).performClick();
        assertFalse(((GPUImageFilterGroup) gpuImage.getFilter()).getFilters().contains(chosen));
    }

    @Test
    public void tapTakesAPhotoThatIsSavedAnimatedAndSetOnTheMyPageButton() throws Exception {
        // Files are counted before the photo; a missing folder counts as zero.
        File dir = new File(MLFilePath.VIDEO_FILE_PATH);
        int before = dir.exists() ? dir.list().length : 0;
        View button = a.findViewById(R.id.record_button);
        // A down followed at once by an up at the same spot is a tap, which takes a photo.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        // the accessory layer is read back on its next frame, the camera layer on the GL thread's next draw
        idleUntil(() -> ReflectionHelpers.getField(a.mCameraFragment, "renderedPixels") != null);
        // The test calls the renderer's surface change and draw itself, with the fragment's
        // preview size, so the camera layer is drawn and the photo can be saved.
        GPUImageRenderer renderer = ((GPUImage) ReflectionHelpers.getField(a.mCameraFragment, "gpuImage")).getRenderer();
        renderer.onSurfaceChanged(null, ReflectionHelpers.getField(a.mCameraFragment, "previewWidth"),
                ReflectionHelpers.getField(a.mCameraFragment, "previewHeight"));
        renderer.onDrawFrame(null);
        idle();
        // The photo adds exactly one file to the folder.
        assertEquals(before + 1, dir.list().length);
        // the tap hides the record tip for good
        assertEquals(View.INVISIBLE, a.recordTipView.getVisibility());
        // After the tap, SHOW_MAIN_RECORD_TIP_v2_3 reads true.
        assertTrue(new MLPreference(a).getValue("SHOW_MAIN_RECORD_TIP_v2_3", false));

        // The latest dialog is the photo animation.
        Dialog animation = ShadowDialog.getLatestDialog();
        assertTrue(animation.isShowing());
        SurfaceView surface = (SurfaceView) ((android.view.ViewGroup) animation.findViewById(android.R.id.content)).getChildAt(0);
        // Every callback on the dialog surface's fake holder is told the surface was created, so
        // the animation can run and then close its dialog.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        idleUntil(() -> !animation.isShowing());
        Bitmap shown = ((BitmapDrawable) a.myPageButton.getBackground()).getBitmap();
        // The my-page button's background becomes a bitmap 480 px wide.
        assertEquals(480, shown.getWidth());
    }

    @Test
    public void holdRecordsAClipAndSwipeUpKeepsRecordingUntilTheNextTap() throws Exception {
        View button = a.findViewById(R.id.record_button);
        // While the button is held, recording starts, the theme button hides and the record status
        // view shows.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        idleUntil(() -> a.mCameraFragment.isRecording);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.main_theme_btn).getVisibility());
        assertEquals(View.VISIBLE, a.mRecordStatusView.getVisibility());
        // Waits until the timer shows a value other than empty or "0.0", so time has been counted.
        idleUntil(() -> a.recordTimeTextView.getText().length() > 0 && !"0.0".contentEquals(a.recordTimeTextView.getText()));
        // the record tip steps on to its press text while the button is held
        TextView tip = a.findViewById(R.id.record_tip_text_view);
        idleUntil(() -> a.getString(R.string.main_tip_for_record_press).contentEquals(tip.getText()));
        // Letting go at the same y ends the clip; it is counted once recording has stopped.
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        idleUntil(() -> MLGlobalData.getInstance().getClipsSize() == 1);
        assertFalse(a.mCameraFragment.isRecording);
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_theme_btn).getVisibility());
        // Total time after the first clip, compared with the total after the second.
        double first = a.mRecordStatusView.mTotalTime;
        assertTrue(first > 0);

        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        // The up is 80 px above the down, a swipe up, so recording goes on after the finger is
        // lifted.
        touch(button, MotionEvent.ACTION_UP, 10, 20);
        assertTrue(a.mCameraFragment.isRecording);
        // and to its hands-free text on the swipe up
        assertEquals(View.VISIBLE, a.recordTipView.getVisibility());
        assertEquals(a.getString(R.string.main_tip_for_record_up), tip.getText().toString());
        // 200 ms of real time let the second clip get longer before a tap stops it.
        Thread.sleep(200);
        idle();
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        idleUntil(() -> MLGlobalData.getInstance().getClipsSize() == 2);
        // The second clip adds to the total, and the save button is shown.
        assertTrue(a.mRecordStatusView.mTotalTime > first);
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_status_save_button).getVisibility());
    }

    @Test
    public void timelineDeletesTheLastClipOnTheSecondTapAndSavesOnlyFromFourSeconds() throws Exception {
        // One short clip is below the minimum, so save shows the minimum toast and starts nothing.
        recordAClip();
        a.findViewById(R.id.record_status_save_button).performClick();
        assertEquals(a.getString(R.string.main_record_tip_minimum), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        View delete = a.findViewById(R.id.record_status_delete_button);
        // The first delete tap keeps the clip, as the count of 1 shows; the second one deletes it
        // and hides the status view.
        delete.performClick();
        assertEquals(1, MLGlobalData.getInstance().getClipsSize());
        delete.performClick();
        assertEquals(0, MLGlobalData.getInstance().getClipsSize());
        assertEquals(View.INVISIBLE, a.mRecordStatusView.getVisibility());

        // 3.8 s recorded, then a swipe-up clip that passes the four seconds
        a.mRecordStatusView.mTotalTime = 3.8;
        View button = a.findViewById(R.id.record_button);
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 20);
        // The swipe-up clip records hands-free until its own time reaches 0.3 s.
        idleUntil(() -> a.mRecordStatusView.mCurrentTime >= 0.3);
        // A tap stops the clip; the list has one clip because the 3.8 s were set and not recorded.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 100);
        idleUntil(() -> MLGlobalData.getInstance().getClipsSize() == 1);
        a.findViewById(R.id.record_status_save_button).performClick();
        // Past four seconds, save starts PostActivity.
        assertEquals(PostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clipCountAndTimeLimitsStopRecording() throws Exception {
        View button = a.findViewById(R.id.record_button);
        // ten clips: the eleventh is refused with the maximum tip
        MLGlobalData.getInstance().getClips().addAll(Collections.nCopies(10, null));
        a.startRecordingIfAllowed();
        assertFalse(a.mCameraFragment.isRecording);
        assertEquals(a.getString(R.string.main_record_tip_maximum), ShadowToast.getTextOfLatestToast());
        // Cleared so the clip count does not block the time checks below.
        MLGlobalData.getInstance().getClips().clear();

        // 14.9 s recorded: the clip that reaches 15 s stops and the post screen opens
        a.mRecordStatusView.mTotalTime = 14.9;
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_UP, 10, 20);
        assertTrue(a.mCameraFragment.isRecording);
        idleUntil(() -> !a.mCameraFragment.isRecording);
        assertEquals(PostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // at 15 s a new recording opens the post screen instead
        a.mRecordStatusView.mTotalTime = 15;
        a.startRecordingIfAllowed();
        assertFalse(a.mCameraFragment.isRecording);
        assertEquals(PostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchCameraLocksForTwoSecondsAndFlashLightsTheBackCamera() throws Exception {
        View flash = a.findViewById(R.id.main_switch_flash_button);
        View switcher = a.findViewById(R.id.main_switch_camera_button);
        // At start the front camera is open and the flash button is hidden.
        assertEquals(View.GONE, flash.getVisibility());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Switching opens the back camera and disables both the switch and record buttons.
        switcher.performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertFalse(switcher.isEnabled());
        assertFalse(a.recordButton.isEnabled());
        // a tap on the locked record button takes no photo
        touch(a.findViewById(R.id.record_button), MotionEvent.ACTION_DOWN, 10, 100);
        touch(a.findViewById(R.id.record_button), MotionEvent.ACTION_UP, 10, 100);
        // No capture callback is set, so the tap on the locked record button started no photo.
        assertNull(ReflectionHelpers.getField(a.mCameraFragment, "captureCallback"));
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Polls until the switch button is enabled again and checks that more than 1500 ms of real
        // time have passed.
        long start = System.currentTimeMillis();
        idleUntil(switcher::isEnabled);
        assertTrue(System.currentTimeMillis() - start > 1500);
        assertTrue(a.recordButton.isEnabled());

        // The Camera object is read from the fragment's cameraController field by reflection.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(a.mCameraFragment, "cameraController"), "camera");
        // Two taps give two different flash modes, and one of the two is torch.
        flash.performClick();
        String mode = camera.getParameters().getFlashMode();
        flash.performClick();
        assertNotEquals(mode, camera.getParameters().getFlashMode());
        assertTrue(Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
        // a clip recorded on the back camera gives the flash button back when it stops
        recordAClip();
        assertEquals(View.VISIBLE, flash.getVisibility());
        switcher.performClick();
        assertEquals(View.GONE, flash.getVisibility());
    }

    @Test
    public void longPressOnABubbleStickerEditsItsText() throws Exception {
        // the Face theme's first item is a speech bubble
        themePage(3).findViewById(R.id.one_combo_content_image_view1).performClick();
        waitForContent(3, 1);
        // it brings the bubble tip
        assertEquals(View.VISIBLE, a.screenTipView.getVisibility());
        assertEquals(a.getString(R.string.main_tip_for_bubble), ((TextView) a.findViewById(R.id.tip_for_screen_text_view)).getText().toString());
        // The accessory view is calibrated with a face frame before the sticker area is read.
        accessory.calibrate(faceFrame(0, 0));
        MLPoint bubble = sticker();
        // A down with no up, then one second of looper time, is taken as a long press on the
        // bubble.
        touch(accessory, MotionEvent.ACTION_DOWN, bubble.x, bubble.y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The long press opens the bubble editor, filled with the bubble's current text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bubble_container).getVisibility());
        EditText text = a.findViewById(R.id.bubble_edit_text);
        assertEquals("Hello", text.getText().toString());
        // Each edit goes straight to the accessory's bubble text, the empty text included.
        text.setText("Bye");
        assertEquals("Bye", accessory.getBubbleText());
        text.setText("");
        assertEquals("", accessory.getBubbleText());
        // OK hides the bubble editor.
        a.findViewById(R.id.bubble_edit_ok_button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.bubble_container).getVisibility());
    }

    @Test
    public void hintsFollowTheTriggerTheDragAndTheTipSettings() throws Exception {
        // the first content's trigger is hinted until the face makes it
        View triggerHint = a.findViewById(R.id.trigger_hint_bottom_hint_container);
        // At start the hint for the first content's MouthAh trigger is shown.
        assertEquals(View.VISIBLE, triggerHint.getVisibility());
        assertEquals(a.getString(R.string.main_trigger_hint_mouthah), ((TextView) a.findViewById(R.id.trigger_hint_text_view)).getText().toString());
        // Waits until the scene holds one sticker and that sticker has a trigger.
        idleUntil(() -> accessory.render.stickerContainer.getNumChildren() == 1
                && ((MLStickerImage) accessory.render.stickerContainer.getChildAt(0)).hasTriggle());
        // After this frame is calibrated the trigger hint is hidden.
        accessory.calibrate(faceFrame(0.9f, 0));
        idle();
        assertEquals(View.INVISIBLE, triggerHint.getVisibility());

        // dragging a sticker shows the move hint, past the face the remove hint; release hides it
        MLPoint s = sticker();
        // Holding 350 ms of real time before moving 30 px lets the move count as a drag, and the
        // move hint shows.
        touch(accessory, MotionEvent.ACTION_DOWN, s.x, s.y);
        Thread.sleep(350);
        touch(accessory, MotionEvent.ACTION_MOVE, s.x + 30, s.y);
        idle();
        assertEquals(View.VISIBLE, a.actionHintView.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.action_hint_move_container).getVisibility());
        // Dragging 600 px and then 610 px down swaps the move hint for the remove hint; releasing
        // hides the hint view.
        touch(accessory, MotionEvent.ACTION_MOVE, s.x, s.y + 600);
        touch(accessory, MotionEvent.ACTION_MOVE, s.x, s.y + 610);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.action_hint_remove_size_container).getVisibility());
        touch(accessory, MotionEvent.ACTION_UP, s.x, s.y + 610);
        idle();
        assertEquals(View.INVISIBLE, a.actionHintView.getVisibility());

        // the record tip stands above the record bar while its setting is on
        assertEquals(View.VISIBLE, a.recordTipView.getVisibility());
        // The tip's bottom margin equals the record container's height, so it sits just above the
        // record bar.
        assertEquals(a.recordButtonContainer.getHeight(), ((android.widget.FrameLayout.LayoutParams) a.recordTipView.getLayoutParams()).bottomMargin);
        // a quick swipe takes the content off, a face mask too; with nothing on the camera, the screen tip and its finger come after 3 s and go 2 s later
        GPUImage gpuImage = ReflectionHelpers.getField(a.mCameraFragment, "gpuImage");
        // True when any filter in the group is a mask filter.
        java.util.function.BooleanSupplier masked = () -> ((GPUImageFilterGroup) gpuImage.getFilter()).getFilters().stream().anyMatch(f -> f instanceof com.renrirel.gpuimage.GPUImageMaskFilter);
        themePage(1).findViewById(R.id.one_combo_content_image_view2).performClick();
        waitForContent(1, 2);
        a.findViewById(R.id.content_done_button).performClick();
        assertTrue(masked.getAsBoolean());
        // A quick swipe through MLAccessory3DViewTest's release helper takes every item off, the
        // mask included.
        com.renrirel.milokit.accessory.MLAccessory3DViewTest.release(accessory, 100, 300, 200, 300, 120, 300);
        assertFalse(a.mCameraFragment.hasAnyItem());
        assertFalse(masked.getAsBoolean());
        // With nothing on the camera the screen tip appears, with its finger image and running
        // frame animation.
        idleUntil(() -> a.screenTipView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.mFingerImageView.getVisibility());
        assertTrue(a.frameAnimation.isRunning());
        // Two more seconds of looper time hide the tip, and SHOW_MAIN_SCREEN_TIP_v2_3 is stored
        // above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.screenTipView.getVisibility());
        assertTrue(new MLPreference(a).getValue("SHOW_MAIN_SCREEN_TIP_v2_3", 0) > 0);
        // the same mask picked again goes back on
        themePage(1).findViewById(R.id.one_combo_content_image_view2).performClick();
        idleUntil(masked);
        assertTrue(a.mCameraFragment.hasAnyItem());

        // with the tips turned off in the settings, a bubble sticker brings no bubble tip
        new MLPreference(a).put("SHOW_MAIN_BUBBLE_TIP_v2_3", true);
        themePage(3).findViewById(R.id.one_combo_content_image_view1).performClick();
        waitForContent(3, 1);
        assertEquals(View.GONE, a.screenTipView.getVisibility());
    }

    @Test
    public void myPageButtonOpensMyPagesAfterTheWarningWhenClipsAreRecorded() throws Exception {
        // With no clips recorded, the my-page button starts MyPagesActivity straight away.
        a.myPageButton.performClick();
        assertEquals(MyPagesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // back from my page, the content is on the camera again: the first content's sticker and hat
        screen.pause().stop().restart().resume();
        idleUntil(() -> !a.progressDialog.isShowing());
        assertEquals(2, accessory.getContentData().size());

        recordAClip();
        // With a clip recorded no activity starts; the warning dialog shows instead.
        a.myPageButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_video_clips_warning), ((TextView) warning.findViewById(R.id.warning_dialog_message)).getText().toString());
        // The delete button clears the clips and only then starts MyPagesActivity.
        warning.findViewById(R.id.reset_delete_dialog_delete_button).performClick();
        assertEquals(0, MLGlobalData.getInstance().getClipsSize());
        assertEquals(MyPagesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoIsNamedByTheSecondItIsTakenAndGivenToTheMediaScanner() throws Exception {
        // Rounded down to the whole second because the file name keeps only seconds; at 12345 ms
        // this gives 12000, so a name parsed to 12000 still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String name = a.saveBitmapToFile(Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        // The name is passed as the failure message so a mismatch shows it.
        assertTrue(name, name.matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        // Parsing with the same pattern turns the name back into a time to check that it falls
        // within the test's run.
        long taken = new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss'.jpg'").parse(name).getTime();
        assertTrue(taken >= before && taken <= System.currentTimeMillis());
        File file = new File(MLFilePath.VIDEO_FILE_PATH, name);
        // The file is written under the video folder and is not empty.
        assertTrue(file.length() > 0);
        java.util.List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        // The last broadcast sent carries the new file's URI.
        assertEquals(android.net.Uri.fromFile(file), sent.get(sent.size() - 1).getData());
    }
}
