/*
 * Drives the theme store end to end under Robolectric. Each test starts MainActivity, opens the
 * store through the first cell of the theme panel's category strip, and then checks one of four
 * things against a local HTTP server from Port80: listing, download and install, the detail view,
 * or the failure paths. setUpDevice, clearProcessState and idleUntil are static because the other
 * test classes call them too. setUp and tearDown use them so that process-wide singletons do not
 * carry one test's theme into the next. Asynchronous results are awaited by polling the main
 * looper, never by a single idle.
 */
package com.renrirel.milo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ContentDB;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.store.StoreActivity;
import com.renrirel.milo.util.UnZipUtil;
import com.renrirel.milo.view.TriggerHintView;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.foreground.MLForegroundDataPool;
import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;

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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The theme store, opened from the theme panel's category strip, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by tests that start a serving StubServer. tearDown closes it when non-null, and a test
     * that closes it early nulls it so it is not closed twice.
     */
    private StubServer server;
    /**
     * Holds whatever keeps the network failing and must be stopped at the end: either the handle
     * from Port80.down() or the lambda that stops the truncating HttpServer.
     */
    private java.io.Closeable down;

    /**
     * What a test leaves in the process for the next one, which runs with new files and
     * preferences: the limited list, the store theme's foreground, the unzip helper's context.
     */
    public static void clearProcessState(Application app) throws Exception {
        // Nulling the singleton's list makes the next MainActivity start obtain the list again
        // instead of reusing this test's items.
        LimitedContentManager.getInstance().data = null;
        // The pool is a singleton that outlives the test's files, so the store theme's foreground
        // is removed by its id.
        MLForegroundDataPool.getInstance(app).removeData("th_000901");
        // The field is private, so it is reached by reflection and set to null, dropping the
        // helper that holds the earlier test's context.
        Field unzip = UnZipUtil.class.getDeclaredField("instance");
        unzip.setAccessible(true);
        unzip.set(null, null);
    }

    /** A device with a back and a front camera, the permissions granted, past the first run. */
    public static void setUpDevice(Application app) throws Exception {
        // Ids 0 and 1 get facing values 0 and 1, which are CameraInfo.CAMERA_FACING_BACK and
        // CAMERA_FACING_FRONT, so id 0 is the back camera.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new MLPreference(app).put("FIRST_RUN_v2_3", false);
        // Clearing here as well as in tearDown lets the first test in a process start from the
        // same state as later ones.
        clearProcessState(app);
    }

    @Before
    public void setUp() throws Exception {
        setUpDevice(app);
    }

    @After
    public void tearDown() throws Exception {
        // Closes whichever of the two the test left open; both are null when a test set neither or
        // already closed one.
        if (server != null) server.close();
        if (down != null) down.close();
        clearProcessState(app);
    }

    /** Runs the main looper until the condition holds; loopj and Glide answer from their own threads. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds is the ceiling for any one wait. A condition that is already true returns
        // at once, without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // The sleep gives the background threads time to post their results; idleFor then runs
            // whatever is due within the next 20 ms of virtual time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Kept in fields because a test needs the main activity again after the store closes, and the
     * strip's item count from before an install.
     */
    private ActivityController<MainActivity> mainController;
    private int categories;

    /** Starts the app and opens the store from the theme panel's category strip header. */
    private ActivityController<StoreActivity> openStore() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // lastIndexPath turning non-null is used as the sign that MainActivity has finished
        // starting before the theme panel is touched.
        idleUntil(() -> main.lastIndexPath != null);
        main.findViewById(R.id.main_theme_btn).performClick();
        RecyclerView strip = main.contentView.categoryView.findViewById(R.id.recycler_view);
        categories = strip.getAdapter().getItemCount();
        // The view holder for position 0 exists only once that position is laid out, so the strip
        // is scrolled there and polled until it appears.
        strip.scrollToPosition(0);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not launch started activities. The intent is taken from the shadow and
        // the store is built from it, after pausing main as a real launch would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        mainController.pause();
        return Robolectric.buildActivity(StoreActivity.class, intent).setup();
    }

    @Test
    public void storeListsDownloadsInstallsAndUsesATheme() throws Exception {
        server = Port80.serve();
        ActivityController<StoreActivity> storeController = openStore();
        StoreActivity store = storeController.get();
        MainActivity main = mainController.get();
        RecyclerView strip = main.contentView.categoryView.findViewById(R.id.recycler_view);

        // The server's two themes, each with its name and its thumbnail.
        ListView list = store.findViewById(R.id.store_list);
        // Two children means both server themes have arrived and been bound to rows.
        idleUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Party", text(row, R.id.store_title));
        assertEquals("Ocean", text(list.getChildAt(1), R.id.store_title));
        for (int i = 0; i < 2; i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.store_big_thumb_imageview);
            idleUntil(() -> thumb.getDrawable() != null);
        }

        // Download: the row shows its progress, then "use".
        ProgressBar progress = row.findViewById(R.id.store_progressBar);
        row.findViewById(R.id.store_download_button).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(store.getString(R.string.store_download_button_text_waiting), text(row, R.id.store_download_dummy_button));
        // An array so the lambda can update it. It keeps the highest progress seen while the bar
        // was visible, which must end at exactly 100.
        int[] shown = {0};
        // Each poll samples the bar before checking the success text, so the last progress value
        // is caught even though the bar goes invisible at the end.
        idleUntil(() -> {
            if (progress.getVisibility() == View.VISIBLE) shown[0] = Math.max(shown[0], progress.getProgress());
            return text(row, R.id.store_download_dummy_button).equals(store.getString(R.string.store_download_button_text_success));
        });
        assertEquals(100, shown[0]);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Unzipped into the app's files, recorded in ContentDB, first in the theme panel, and
        // its foreground added to the filter panel's pool.
        assertTrue(new File(app.getFilesDir(), "th_000901/cb/cb_000901.scnassets/config.xml").isFile());
        assertEquals("th_000901", ((ThemeModel) new ContentDB(app).getThemeList().get(0)).getID());
        ThemeModel theme = ThemeManager.getInstance().themeModels.get(0);
        assertEquals("th_000901", theme.getID());
        assertEquals("Party", theme.getName());
        // The install adds exactly one category to the strip: the count taken in openStore plus
        // one.
        assertEquals(categories + 1, strip.getAdapter().getItemCount());
        assertEquals("04_000901.scnassets", MLForegroundDataPool.getInstance().getData(0).info.assetName);

        // "use" closes the store and puts the theme's first item on the camera.
        row.findViewById(R.id.store_download_button).performClick();
        assertTrue(store.isFinishing());
        storeController.pause().stop().destroy();
        // Resetting to null makes the poll wait for the value main sets again on resume, not the
        // one left from its first start.
        main.lastIndexPath = null;
        mainController.resume();
        idleUntil(() -> main.lastIndexPath != null);
        // Category 0, index 0 is the first item of the theme now at the front of the panel.
        assertEquals(new MLIndexPath(0, 0).toString(), main.lastIndexPath.toString());
    }

    @Test
    public void storeDetailFetchesTheThemesInfoXmlAndShowsItsRemoteThumbnailsAndTriggerHints() throws Exception {
        server = Port80.serve();
        StoreActivity store = openStore().get();
        ListView list = store.findViewById(R.id.store_list);
        idleUntil(() -> list.getChildCount() == 2);

        // Clicks row 1, the Ocean theme, passing 1 as both position and id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Fragment transactions are committed later by default; executing them now makes the
        // detail views findable.
        store.getFragmentManager().executePendingTransactions();
        // The root view of any detail view reaches every view of the fragment, so later lookups
        // search from it.
        View detail = store.findViewById(R.id.detail_fragment_combo_grid_view).getRootView();
        assertEquals("Ocean", text(detail, R.id.detail_fragment_title));
        assertEquals("Bubbles and a fish nose", text(detail, R.id.detail_fragment_description));
        ImageView big = detail.findViewById(R.id.detail_fragment_big_thumb_imageview);
        idleUntil(() -> big.getDrawable() != null);

        // Two combos, each with its trigger hint, and two items, all thumbnails from the server.
        GridView combos = detail.findViewById(R.id.detail_fragment_combo_grid_view);
        GridView items = detail.findViewById(R.id.detail_fragment_contents_grid_view);
        idleUntil(() -> combos.getChildCount() == 2 && items.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View combo = combos.getChildAt(i);
            // Each combo's TriggerHintView must hold exactly one hint.
            assertEquals(1, ((TriggerHintView) combo.findViewById(R.id.detail_triggles_view)).getItemCount());
            ImageView image = combo.findViewById(R.id.detail_combo_image_view);
            ImageView item = items.getChildAt(i).findViewById(R.id.detail_contents_item);
            idleUntil(() -> image.getDrawable() != null && item.getDrawable() != null);
        }

        // Back leaves the detail for the list, and the store stays open.
        store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        store.getFragmentManager().executePendingTransactions();
        assertFalse(store.isFinishing());
        // An empty back stack together with an unfinished activity shows that back popped the
        // detail rather than closing the store.
        assertEquals(0, store.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withTheServerDownTheStoreWarnsAndItsButtonClosesTheStore() throws Exception {
        down = Port80.down();
        StoreActivity store = openStore().get();
        // The dialog can be showing before its custom message view is present, so the wait also
        // requires that view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.warning_dialog_message) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.dialog_network_warning_title),
                ((TextView) warning.findViewById(R.id.warning_dialog_message)).getText().toString());
        warning.findViewById(R.id.reset_dialog_cancel_button).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aFailedDownloadPutsTheRowBackAndWarns() throws Exception {
        server = Port80.serve();
        StoreActivity store = openStore().get();
        ListView list = store.findViewById(R.id.store_list);
        idleUntil(() -> list.getChildCount() == 2);
        // The list was loaded while the server was up; only the download request meets the outage.
        // server is nulled so tearDown does not close it again.
        server.close();
        server = null;
        down = Port80.down();

        View row = list.getChildAt(1);
        Button button = row.findViewById(R.id.store_download_button);
        button.performClick();
        // The button is disabled while the download runs and enabled again when it ends, so its
        // enabled state serves as the completion signal.
        assertFalse(button.isEnabled());
        idleUntil(button::isEnabled);
        assertEquals(store.getString(R.string.store_download_button_text), text(row, R.id.store_download_dummy_button));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.store_progressBar).getVisibility());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        // th_000902 is row 1's theme; no folder of that name under files means nothing was
        // unpacked.
        assertFalse(new File(app.getFilesDir(), "th_000902").exists());

        // An archive cut short is not installed either, and the row goes back the same way.
        down.close();
        // A separate StubServer serves the same data folder only so the archive's real bytes can
        // be read, using the port it reports through port().
        StubServer whole = StubServer.start(0, new File("stubs/server/data"));
        byte[] zip;
        try (InputStream in = new URL("http://127.0.0.1:" + whole.port() + "/contents/android/v2/archive/th_000902.zip").openStream()) {
            zip = in.readAllBytes();
        } finally {
            // Closed before port 80 is bound, after the outage handle was closed too.
            whole.close();
        }
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        cut.createContext("/", ex -> {
            // Announces and sends half the archive, so the HTTP response is complete but the zip
            // is cut. For example, a 1000-byte archive goes out as 500 bytes with a declared
            // length of 500.
            ex.sendResponseHeaders(200, zip.length / 2);
            ex.getResponseBody().write(zip, 0, zip.length / 2);
            ex.close();
        });
        cut.start();
        // Replacing down with a lambda lets tearDown stop this server with no delay.
        down = () -> cut.stop(0);
        // The first failure's dialog is dismissed, so the isShowing check below can pass only for
        // a dialog shown by the second failure.
        warning.dismiss();
        button.performClick();
        idleUntil(button::isEnabled);
        assertEquals(store.getString(R.string.store_download_button_text), text(row, R.id.store_download_dummy_button));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // ContentDB must hold no row for th_000902.
        assertFalse(new ContentDB(app).getThemeList().stream().anyMatch(t -> ((ThemeModel) t).getID().equals("th_000902")));
    }
}
