/*
 * Tests MyPagesActivity, the grid of saved captures. Files are written into
 * MLFilePath.VIDEO_FILE_PATH, the activity is opened from MainActivity's button or built directly,
 * and waitForGrid idles the main looper until the background load has filled the grid. Each test
 * starts from an emptied folder. Video lengths come from ShadowMediaMetadataRetriever rather than
 * from the three-byte files, and VideoFileFilter's naming rules are checked on their own.
 */
package com.renrirel.milo.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.ThemeStoreTest;
import com.renrirel.milo.setting.SettingActivity;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyPagesActivityTest {

    /** Empties the saved-items folder (/sdcard/milo); the app's loader reads it on its own thread. */
    @Before
    public void emptyFolder() {
        // mkdirs runs first so listFiles has a folder to list. Only deletable entries go: a
        // subfolder with contents would remain.
        File dir = new File(MLFilePath.VIDEO_FILE_PATH);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
    }

    /** A small file in the folder; a video gets its duration from the retriever's shadow. */
    static void save(String name, Integer durationMs) throws Exception {
        try (FileOutputStream out = new FileOutputStream(MLFilePath.VIDEO_FILE_PATH + name)) {
            // The contents are arbitrary; a video's length comes from the shadow's metadata, not
            // from these bytes.
            out.write(new byte[]{1, 2, 3});
        }
        if (durationMs != null) {
            // Keyed by the same full path that was written above.
            ShadowMediaMetadataRetriever.addMetadata(MLFilePath.VIDEO_FILE_PATH + name,
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
    }

    /** Runs the main looper until the grid's loader has handed its result over. */
    static void waitForGrid(MyPagesActivity page) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The do-while idles at least once, and the wait ends only when both hold: the progress
        // bar is GONE and the adapter is set.
        do {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (page.progressBar.getVisibility() != View.GONE || page.gridView.getAdapter() == null);
    }

    /** The app as a user has it after the first run: two cameras, permissions granted. */
    public static MainActivity startMain() throws Exception {
        MLGlobalData.getInstance().getClips().clear(); // a new process: no clips, no limited themes yet
        ThemeStoreTest.setUpDevice(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String durationText(GridView grid, int position) {
        // Asks the adapter for a new cell with no recycled view, so the text comes from getView
        // for that position whether or not the grid has laid it out.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.my_page_item_duration_text_view)).getText().toString();
    }

    @Test
    public void myPageButtonOpensTheGridOfSavedItemsAndItsSettingsButton() throws Exception {
        save("2016-01-01_10-00-00.mp4", 125900);
        save("2016-01-02_10-00-00.jpg", null);
        save("notes.txt", null);
        save("2015-12-31_10-00-00.mp4", null); // cut short: no duration to read
        MainActivity main = startMain();

        main.findViewById(R.id.main_my_page_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPagesActivity.class.getName(), intent.getComponent().getClassName());
        MyPagesActivity page = Robolectric.buildActivity(MyPagesActivity.class, intent).setup().get();
        waitForGrid(page);

        // Newest first; the video shows its length in whole seconds, the photo and the unreadable
        // video none, the text file is left out.
        assertEquals(3, page.gridView.getAdapter().getCount());
        // In newest-first order the photo comes first, and it has no duration.
        assertEquals("", durationText(page.gridView, 0));
        // 125900 ms is 125.9 s; in whole seconds that is 125, which is 2 minutes 5 seconds.
        assertEquals("2:05", durationText(page.gridView, 1));
        // The oldest file is the video without metadata, so its duration text is empty.
        assertEquals("", durationText(page.gridView, 2));
        assertEquals(View.GONE, page.noVideoLayout.getVisibility());

        page.findViewById(R.id.my_page_setting_button).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileFilterTakesVideosAndPhotosByLowerCaseSuffix() {
        // Built with null; only accept is exercised here.
        VideoFileFilter filter = new VideoFileFilter(null);
        File dir = new File(MLFilePath.VIDEO_FILE_PATH);
        assertTrue(filter.accept(dir, "a.mp4"));
        assertTrue(filter.accept(dir, "a.jpg"));
        assertTrue(filter.accept(dir, "a.png"));
        // The suffix match is case-sensitive and must end the name: MP4 is rejected, and so are a
        // name with text after .mp4 and the bare extension without a dot.
        assertFalse(filter.accept(dir, "a.MP4"));
        assertFalse(filter.accept(dir, "a.mp4.tmp"));
        assertFalse(filter.accept(dir, "mp4"));
    }

    @Test
    public void anEmptyFolderShowsTheNoVideoView() throws Exception {
        // The folder was emptied in emptyFolder, so the loader finds nothing to show.
        MyPagesActivity page = Robolectric.buildActivity(MyPagesActivity.class).setup().get();
        waitForGrid(page);
        assertEquals(0, page.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.noVideoLayout.getVisibility());
    }
}
