/*
 * Starts MainActivity under Robolectric on a device with a back and a front camera and no
 * reachable server. It follows three start-up paths: permissions granted with the intro already
 * seen, a first run that goes through IntroActivity and back, and a refused permission. The stored
 * first-run preference decides whether the intro is launched, and permissions are granted before
 * setup wherever a path needs the camera. Waits poll with idleUntil, which drains the main looper
 * while the app's own threads make progress.
 */
package com.renrirel.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrirel.cn.R;
import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the refusal test reads index 3 of the last request and passes its results
     * in this same order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private java.io.Closeable down;

    /** The app's server is down here, whatever another build serves on port 80 meanwhile. */
    @Before
    public void serverDown() throws Exception {
        // The handle is kept so that release can undo it after each test.
        down = Port80.down();
    }

    @After
    public void release() throws Exception {
        down.close();
    }

    /** The device: a back and a front camera. */
    @Before
    public void setUpDevice() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Ids 0 (back) and 1 (front); CAMERA_FACING_FRONT is also 1, which other tests rely on
        // when they compare the last opened id with it.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Runs the main looper until the condition holds; the app's delays run on their own threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s. Each round sleeps 10 ms so that background threads can run, then
        // drains what they posted to the main looper. The condition is tested before the first
        // sleep, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no UP; the intro resumes its video on that press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void startShowsCameraAndControlsAndAddsTheFirstContentWhenTheSceneIsReady() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With the first-run flag false, setup goes straight to the camera and starts no intro.
        new MLPreference(app).put("FIRST_RUN_v2_3", false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setup runs the activity through create, start and resume, so the camera fragment is
        // already in its container here.
        assertSame(activity.mCameraFragment, activity.getFragmentManager().findFragmentById(R.id.camera_container));
        for (int id : new int[]{R.id.camera_container, R.id.main_record_button, R.id.main_theme_btn,
                R.id.main_filter_btn, R.id.main_my_page_button}) {
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }

        // Once the accessory scene is ready the progress dialog closes and the first content, the
        // Party theme's combo, is put on the camera; the camera reports it back, and its trigger
        // (MouthAh) is hinted.
        idleUntil(() -> !activity.progressDialog.isShowing() && !activity.needFirstContent
                && activity.lastIndexPath != null && activity.triggerHintView.getItemCount() == 1);
        assertEquals(0, activity.lastIndexPath.category);
        assertEquals(0, activity.lastIndexPath.index);
    }

    @Test
    public void firstRunPlaysTheIntroWithItsHintsThenReturnsToTheOneMainScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // With no first-run preference stored, setup starts IntroActivity. Robolectric records the
        // intent instead of launching it, so the intro is built by hand from that intent.
        Intent introIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());
        // The camera scene is up under the intro, which then covers the main screen.
        idleUntil(() -> !main.get().progressDialog.isShowing());
        // The main screen is paused and stopped the way it would be once the intro covers it.
        main.pause().stop();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        VideoView video = intro.findViewById(R.id.intro_video_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("android.resource://com.renrirel.cn/2131099655", shadowVideo.getVideoURIString());
        // The video plays as soon as the intro is set up, before any prepared callback.
        assertTrue(video.isPlaying());

        // A 9 s video: the face hint at 3 s, the object hint at 6 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("intro"), new ShadowMediaPlayer.MediaInfo(9000, 0));
        // The shadow player needs media info registered for the data source before prepare.
        // onPrepared is then called by hand with a player that reports 9000 ms.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("intro");
        player.prepare();
        shadowVideo.getOnPreparedListener().onPrepared(player);
        TextView hint = intro.findViewById(R.id.intro_hint_text_view);
        View root = intro.findViewById(R.id.intro_root_view);

        // Main-looper time is advanced in fake time; 3000 ms reaches the first pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(video.isPlaying());
        assertEquals(intro.getString(R.string.intro_face_tip_text), hint.getText().toString());
        // A press on the root hides the hint and resumes the video.
        tap(root);
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // Another 3000 ms, 6 s in all, reaches the second pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(video.isPlaying());
        assertEquals(intro.getString(R.string.intro_object_tip_text), hint.getText().toString());
        tap(root);
        assertTrue(video.isPlaying());

        // Completion is also delivered by hand through the listener the intro set on the video
        // view.
        shadowVideo.getOnCompletionListener().onCompletion(player);
        View softKeyHint = intro.findViewById(R.id.intro_soft_key_hint_container);
        // The soft key hint is closed only when it is shown; either way the first-run flag must
        // end up false.
        if (softKeyHint.getVisibility() == View.VISIBLE) {
            intro.onClickSoftKeyHintButton(softKeyHint);
        }
        assertFalse(new MLPreference(app).getValue("FIRST_RUN_v2_3", true));

        // The intro finishes itself later, so the test waits for it and then reads the
        // MainActivity intent it started.
        idleUntil(intro::isFinishing);
        Intent back = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // MainActivity is singleTask: the intent goes to the one that is there, which comes back
        // to the front and closes its progress dialog once the camera scene is ready again.
        main.restart().newIntent(back).resume();
        // The intent reaches the existing activity instead of finishing it.
        assertFalse(main.get().isFinishing());
        idleUntil(() -> !main.get().progressDialog.isShowing());
    }

    @Test
    public void refusedPermissionsShowTheWarningWhoseButtonClosesTheApp() {
        // No permissions are granted here, so setup asks for them and creates no camera fragment.
        new MLPreference(app).put("FIRST_RUN_v2_3", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(null, activity.mCameraFragment);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[3]);
        // a new intent while the permissions are asked finds no camera to reset
        controller.newIntent(new Intent(app, MainActivity.class));

        // Only the camera permission, first in PERMISSIONS, is refused; that one refusal is enough
        // for the warning.
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(0, PERMISSIONS, refused);

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The progress dialog is already closed when the warning shows.
        assertFalse(activity.progressDialog.isShowing());
        // The warning hides its confirm row, so its cancel button is the only way out, and it
        // finishes the activity.
        assertEquals(View.GONE, warning.findViewById(R.id.warning_dialog_confirm_button_layout).getVisibility());
        warning.findViewById(R.id.reset_dialog_cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
