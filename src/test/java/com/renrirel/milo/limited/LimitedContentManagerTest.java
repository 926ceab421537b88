/*
 * Tests the limited content flow run by LimitedContentManager's shared instance: downloads at
 * start from the stub server, the cached list used when no server answers, and a new list handed
 * straight to LimitedContentListHandler. Shared device setup and cleanup come from ThemeStoreTest.
 * The tests read the manager's data and statuses, the folders under th_limited in the app's files
 * dir, the LIMITED_CONTENT_JSON_DATA and LIMITED_VERSION preferences, and the limited page in
 * MainActivity's theme panel.
 */
package com.renrirel.milo.limited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.ThemeStoreTest;
import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LimitedContentManagerTest {
    /**
     * Base of the thumb and archive URLs that item() writes into each entry.
     */
    private static final String ARCHIVE = "http://tool.contentstore.example/contents/android/v2/limited/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same instance MainActivity uses, so the tests read its data field directly.
     */
    private final LimitedContentManager manager = LimitedContentManager.getInstance();
    private final MLPreference preference = new MLPreference(app);

    @Before
    public void setUp() throws Exception {
        ThemeStoreTest.setUpDevice(app);
    }

    @After
    public void tearDown() throws Exception {
        ThemeStoreTest.clearProcessState(app);
    }

    /**
     * False while the manager has no data; otherwise true only if every content has the given
     * status, and true for an empty list.
     */
    private boolean all(LimitedContentStatus status) {
        if (manager.data == null) return false;
        for (LimitedContent content : manager.data.contents) {
            if (content.status != status) return false;
        }
        return true;
    }

    /** The theme panel's first page, the limited one, and the first name in its category strip. */
    private View limitedPage(MainActivity main) throws InterruptedException {
        // The strip's position 1 must show the limited category name before the page is looked up.
        RecyclerView strip = main.contentView.categoryView.findViewById(R.id.recycler_view);
        ThemeStoreTest.idleUntil(() -> strip.findViewHolderForAdapterPosition(1) != null);
        assertEquals(app.getString(R.string.limited_for_category),
                ((TextView) strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtName)).getText().toString());
        View pager = main.contentView.findViewById(R.id.content_view_pager);
        // Polls until the pager has built the page tagged "limited0", then returns it.
        ThemeStoreTest.idleUntil(() -> pager.findViewWithTag("limited0") != null);
        return pager.findViewWithTag("limited0");
    }

    /**
     * Builds one JSON entry; for uuid "x" the thumb is ARCHIVE + "x/t.png" and the archive ARCHIVE
     * + "x.zip", with latest as given.
     */
    private static String item(String uuid, String type, String latest) {
        return "{\"uuid\":\"" + uuid + "\",\"type\":\"" + type + "\",\"thumb\":\"" + ARCHIVE + uuid + "/t.png\",\"archive\":\""
                + ARCHIVE + uuid + ".zip\",\"latest\":\"" + latest + "\"}";
    }

    @Test
    public void atStartTheLimitedItemsAreDownloadedIntoThLimitedAndShownFirstInThePanel() throws Exception {
        // The stub server answers until the try block closes it.
        try (StubServer server = Port80.serve()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the list is fetched and each content reaches Downloaded.
            ThemeStoreTest.idleUntil(() -> all(LimitedContentStatus.Downloaded));

            assertEquals(2, manager.data.contents.size());
            assertEquals("cb_000950.scnassets", manager.data.contents.get(0).uuid);
            assertEquals("combo_item", manager.data.contents.get(0).type);
            assertEquals("00_000951.scnassets", manager.data.contents.get(1).uuid);
            File limited = new File(app.getFilesDir(), "th_limited");
            // The combo comes with its part; each goes under the folder named by its prefix.
            for (String path : new String[]{"cb/cb_000950.scnassets/config.xml", "00/00_000950.scnassets/00_000950.png",
                    "00/00_000951.scnassets/config.xml"}) {
                assertTrue(path, new File(limited, path).isFile());
            }
            // The fetched list is stored as JSON in the preferences.
            assertTrue(preference.getValue("LIMITED_CONTENT_JSON_DATA", "").contains("cb_000950.scnassets"));

            // One combo and one item: a one-combo page, its overlays off once both are in.
            View page = limitedPage(main);
            // Both the limit overlay and the item highlight are off once the downloads are in.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.one_combo_limit_view).getVisibility());
            assertEquals(View.INVISIBLE, page.findViewById(R.id.one_combo_content_highlight_view1).getVisibility());

            // An item picked on the first theme's page, after the limited page, is highlighted
            // there again when that page is made anew, and on no other page.
            ViewPager pager = main.contentView.findViewById(R.id.content_view_pager);
            // lastIndexPath is read by reflection; once set, the first content is picked and the
            // page can take a tap.
            ThemeStoreTest.idleUntil(() -> ReflectionHelpers.getField(main, "lastIndexPath") != null);
            View party = pager.findViewWithTag("combo0");
            party.findViewById(R.id.one_combo_content_image_view1).performClick();
            ThemeStoreTest.idleUntil(() -> party.findViewById(R.id.one_combo_content_highlight_view1).getVisibility() == View.VISIBLE);
            // Jumping to page 3 and back to page 1 makes the first theme's page anew; page 0 is
            // the limited page, so "combo0" is page 1.
            pager.setCurrentItem(3, false);
            pager.setCurrentItem(1, false);
            assertEquals(View.VISIBLE, pager.findViewWithTag("combo0").findViewById(R.id.one_combo_content_highlight_view1).getVisibility());
            assertEquals(View.INVISIBLE, pager.findViewWithTag("combo1").findViewById(R.id.one_combo_content_highlight_view1).getVisibility());
        }
    }

    @Test
    public void withTheServerUnreachableTheListCachedInPreferencesIsShownAndAMissingItemShowsItsFailure() throws Exception {
        // A cached list at version 7 with one combo and one item; only the combo's config.xml is
        // put on disk.
        preference.put("LIMITED_CONTENT_JSON_DATA", "{\"version\":7,\"contents\":[" + item("cb_000950.scnassets", "combo_item", "a")
                + "," + item("00_000951.scnassets", "single_item", "b") + "]}");
        File combo = new File(app.getFilesDir(), "th_limited/cb/cb_000950.scnassets");
        assertTrue(combo.mkdirs());
        Files.copy(new File("stubs/server/data/limited/cb_000950.scnassets/config.xml").toPath(), new File(combo, "config.xml").toPath());

        try (java.io.Closeable down = Port80.down()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With no server, the missing item ends as FailedToDownload, while the combo found on
            // disk is Downloaded.
            ThemeStoreTest.idleUntil(() -> manager.data != null && manager.data.contents.get(1).status == LimitedContentStatus.FailedToDownload);
            assertEquals(LimitedContentStatus.Downloaded, manager.data.contents.get(0).status);

            View page = limitedPage(main);
            assertEquals(View.INVISIBLE, page.findViewById(R.id.one_combo_limit_view).getVisibility());
            // The page's first highlight view is visible for the item that failed.
            assertEquals(View.VISIBLE, page.findViewById(R.id.one_combo_content_highlight_view1).getVisibility());
        }
    }

    @Test
    public void aNewListDropsTheItemsItNoLongerHasOrHasChangedAndKeepsTheRest() throws Exception {
        // Three content folders are made, and only the combo gets its config.xml.
        File limited = new File(app.getFilesDir(), "th_limited");
        for (String dir : new String[]{"cb/cb_000950.scnassets", "00/00_000951.scnassets", "00/00_000952.scnassets"}) {
            assertTrue(new File(limited, dir).mkdirs());
        }
        Files.copy(new File("stubs/server/data/limited/cb_000950.scnassets/config.xml").toPath(),
                new File(limited, "cb/cb_000950.scnassets/config.xml").toPath());
        // Stored state at version 1 lists all three contents.
        preference.put("LIMITED_VERSION", 1);
        preference.put("LIMITED_CONTENT_JSON_DATA", "{\"version\":1,\"contents\":[" + item("cb_000950.scnassets", "combo_item", "a")
                + "," + item("00_000951.scnassets", "single_item", "b") + "," + item("00_000952.scnassets", "single_item", "c") + "]}");
        int[] loaded = {0};
        // The new list at version 2 changes the combo's latest from "a" to "new", keeps the item
        // at "b" and drops 00_000952.
        String list = "{\"version\":2,\"contents\":[" + item("cb_000950.scnassets", "combo_item", "new")
                + "," + item("00_000951.scnassets", "single_item", "b") + "]}";
        // The handler gets a 200 response with no headers; its callback counts how often it is
        // called.
        new LimitedContentListHandler(manager, app, () -> loaded[0]++).onSuccess(200, null, new JSONObject(list));

        // The dropped content's folder is deleted and the unchanged one kept; the callback ran
        // once and version 2 is stored.
        assertFalse(new File(limited, "00/00_000952.scnassets").exists());
        assertTrue(new File(limited, "00/00_000951.scnassets").isDirectory());
        assertEquals(1, loaded[0]);
        assertEquals(2, preference.getValue("LIMITED_VERSION", -1));
        assertEquals(2, new JSONObject(preference.getValue("LIMITED_CONTENT_JSON_DATA", "")).getInt("version"));
        // The changed combo is fetched again, the kept item is there.
        assertFalse(new File(limited, "cb/cb_000950.scnassets").exists());
        assertEquals("cb_000950.scnassets", manager.data.contents.get(0).uuid);
        assertEquals(LimitedContentStatus.Downloading, manager.data.contents.get(0).status);
        assertEquals(LimitedContentStatus.Downloaded, manager.data.contents.get(1).status);
        // One combo thumb and one content thumb match the one combo and one item left.
        assertEquals(1, manager.data.comboThumbs.size());
        assertEquals(1, manager.data.contentThumbs.size());

        // An empty list leaves no limited theme and does not call back.
        new LimitedContentListHandler(manager, app, () -> loaded[0]++).onSuccess(200, null, new JSONObject("{\"version\":3,\"contents\":[]}"));
        assertNull(manager.data);
        assertEquals(1, loaded[0]);
    }
}
