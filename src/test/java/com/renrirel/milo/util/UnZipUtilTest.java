/*
 * Runs UnZipUtil on small zips built in the activity's cache folder and checks three outcomes
 * together: the files written under the target folder, a ContentDB contents row with
 * is_store_content set to 1, and the call to the result listener. The listener's reports collect
 * in results. Each case runs the main looper's pending work before asserting, so anything posted
 * there has run. The second case shows that an entry leading out of the target folder ends the
 * whole unzip with no record and no report.
 */
package com.renrirel.milo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.model.ContentDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnZipUtilTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    private final List<String> results = new ArrayList<>();

    /**
     * Each entry's bytes are its own name in UTF-8, so a written file can be checked by comparing
     * its content to its entry path. A name ending in "/" gives a folder entry. Every call writes
     * the same theme.zip and overwrites the last one.
     */
    private File zip(String... names) throws Exception {
        File file = new File(activity.getCacheDir(), "theme.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return file;
    }

    private UnZipUtil unZipUtil() {
        UnZipUtil util = new UnZipUtil(activity);
        // Each report is stored as "success themeId", for example "true th_000777".
        util.setOnUnZIPResultListener((success, themeId) -> results.add(success + " " + themeId));
        return util;
    }

    /**
     * True only when a row exists for the theme and its is_store_content is 1. With no row,
     * moveToFirst fails and the result is false.
     */
    private boolean recorded(String themeId) {
        try (Cursor row = new ContentDB(activity).getReadableDatabase().rawQuery(
                "SELECT is_store_content FROM contents WHERE theme_id = ?", new String[]{themeId})) {
            return row.moveToFirst() && row.getInt(0) == 1;
        }
    }

    @Test
    public void theThemeFolderLandsInTheGivenFolderAndTheThemeIsRecordedAndReported() throws Exception {
        File files = activity.getFilesDir();
        unZipUtil().unzip(zip("th_000777/", "th_000777/info.xml", "th_000777/cb/cb_000777.scnassets/config.xml").getPath(),
                files.getPath(), "th_000777");
        shadowOf(Looper.getMainLooper()).idle();

        // The content equals the entry name, which shows these bytes came from that entry and not
        // another.
        assertEquals("th_000777/info.xml", new String(java.nio.file.Files.readAllBytes(new File(files, "th_000777/info.xml").toPath()), "UTF-8"));
        assertTrue(new File(files, "th_000777/cb/cb_000777.scnassets/config.xml").isFile());
        assertTrue(recorded("th_000777"));
        assertEquals(List.of("true th_000777"), results);
    }

    @Test
    public void anEntryOutsideTheFolderStopsTheUnzipAndNothingIsRecordedOrReported() throws Exception {
        File target = new File(activity.getFilesDir(), "store");
        // The middle entry "../th_000778.txt" resolves to the parent of target, outside the folder
        // the zip is unpacked into.
        unZipUtil().unzip(zip("th_000778/info.xml", "../th_000778.txt", "th_000778/menu.png").getPath(),
                target.getPath(), "th_000778");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(activity.getFilesDir(), "th_000778.txt").exists());
        // menu.png comes after the bad entry, so its absence shows the unzip stopped there and did
        // not just skip that one entry.
        assertFalse(new File(target, "th_000778/menu.png").exists());
        assertFalse(recorded("th_000778"));
        // Not even a failed report reaches the listener.
        assertTrue(results.isEmpty());
    }
}
