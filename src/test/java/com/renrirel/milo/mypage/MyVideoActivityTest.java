/*
 * Robolectric tests for the screen that opens when an item in the my-pages grid is tapped. The
 * setup leaves exactly one video and one photo in the folder, starts MyPagesActivity and waits
 * until its grid is filled. open() then clicks a grid position and builds MyVideoActivity from the
 * intent the page started. The tests cover video playback with seek-bar syncing, photo display,
 * the Share intent, and the delete path, which resumes the same page controller so the grid
 * reloads without the file. tap() is public static so other test classes reuse it to click a view
 * by its text.
 */
package com.renrirel.milo.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.renrirel.cn.R;
import com.renrirel.milo.share.ShareActivity;
import com.renrirel.milokit.utils.MLFilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    static final String VIDEO = "2016-01-01_10-00-00.mp4", PHOTO = "2016-01-02_10-00-00.jpg";

    ActivityController<MyPagesActivity> page;

    @Before
    public void openMyPage() throws Exception {
        // Emptying the folder first keeps each test to the same two files, so the grid positions
        // that open() relies on stay at 0 and 1.
        new MyPagesActivityTest().emptyFolder();
        MyPagesActivityTest.save(VIDEO, 10000);
        MyPagesActivityTest.save(PHOTO, null);
        page = Robolectric.buildActivity(MyPagesActivity.class).setup();
        // open() reads fileNames and clicks grid positions, both of which exist only once this
        // wait has returned.
        MyPagesActivityTest.waitForGrid(page.get());
    }

    /** Taps the grid's item, as a user does, and opens the item's screen. */
    ActivityController<MyVideoActivity> open(String name) {
        // Only two files exist, so any name that is not at position 0 is assumed to be at 1;
        // adding a third file would need a real lookup here.
        int position = page.get().fileNames[0].equals(name) ? 0 : 1;
        page.get().gridView.performItemClick(null, position, 0);
        // getNextStartedActivity consumes the intent, so each call sees only the screen this click
        // started.
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        // The page is paused as it would be when covered; the delete test later resumes this same
        // controller with the intent it is sent back.
        page.pause();
        return Robolectric.buildActivity(MyVideoActivity.class, intent).setup();
    }

    /** Taps the button that shows the text. */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // anywhere under the decor view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is clicked; if nothing matches, get(0) throws and the test fails at this
        // line.
        found.get(0).performClick();
    }

    @Test
    public void aVideoPlaysPausesAndItsSeekBarFollowsAndSeeks() throws Exception {
        ActivityController<MyVideoActivity> controller = open(VIDEO);
        MyVideoActivity screen = controller.get();
        ShadowVideoView video = shadowOf(screen.videoView);
        assertEquals(MLFilePath.VIDEO_FILE_PATH + VIDEO, video.getVideoURIString());
        Rect shown = new Rect(); // the whole bar shows on the default 320x470 dp screen
        // getGlobalVisibleRect returns false when the bar is clipped away entirely, and the height
        // check on the next line rules out partial clipping at the bottom.
        assertTrue(screen.seekBar.getHeight() > 0 && screen.seekBar.getGlobalVisibleRect(shown));
        assertEquals(screen.seekBar.getHeight(), shown.height());

        // The shadow player prepares only a source that has registered MediaInfo; the 10000 is the
        // duration, which the seek bar's max must then equal, and the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip");
        player.prepare();
        // The VideoView's prepared listener is called by hand with this player, so the screen
        // reads its duration from here.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(10000, screen.seekBar.getMax());
        assertTrue(screen.videoView.isPlaying());

        screen.videoView.seekTo(2500); // the player moves on; the bar follows on the timer's next tick
        // Each loop iteration sleeps in real time and then idles the main looper, so the screen's
        // posted ticks run; after 20 s the loop gives up and the assert below reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (screen.seekBar.getProgress() != 2500 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2500, screen.seekBar.getProgress());

        View play = screen.findViewById(R.id.my_video_play_button);
        // The same button toggles playback, so two clicks should go from playing to paused and
        // back to playing.
        play.performClick();
        assertFalse(screen.videoView.isPlaying());
        play.performClick();
        assertTrue(screen.videoView.isPlaying());

        // The user drags the bar: playback pauses at the new place.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(screen.seekBar).getOnSeekBarChangeListener();
        // fromUser is true, which takes the drag path: the video both pauses and seeks to 7000.
        drag.onProgressChanged(screen.seekBar, 7000, true);
        assertFalse(screen.videoView.isPlaying());
        assertEquals(7000, screen.videoView.getCurrentPosition());
        controller.pause();
    }

    @Test
    public void aPhotoShowsAsAnImage() {
        MyVideoActivity screen = open(PHOTO).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_photo_image_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.my_video_play_view).getVisibility());
    }

    @Test
    public void shareOpensShareActivityWithTheFile() {
        MyVideoActivity screen = open(VIDEO).get();
        // The tap matches the button's label text, so renaming that string breaks this test.
        tap(screen, "Share");
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("mywork", share.getStringExtra("from"));
        // videoPath carries the bare file name, not the folder path; ShareActivityTest builds the
        // same extras to open a saved video.
        assertEquals(VIDEO, share.getStringExtra("videoPath"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheGridNoLongerShowsIt() throws Exception {
        MyVideoActivity screen = open(VIDEO).get();
        tap(screen, "Delete");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_video_delete_button).performClick();

        // The file must be gone from disk, not only hidden from the list.
        assertFalse(new File(MLFilePath.VIDEO_FILE_PATH + VIDEO).exists());
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyPagesActivity.class.getName(), back.getComponent().getClassName());
        // newIntent followed by resume delivers the intent to the existing page, which must reload
        // its grid from the folder.
        page.newIntent(back).resume();
        MyPagesActivityTest.waitForGrid(page.get());
        // With the video gone, the photo is the only item, so it moves to position 0.
        assertEquals(1, page.get().gridView.getAdapter().getCount());
        assertEquals(PHOTO, page.get().fileNames[0]);
    }
}
