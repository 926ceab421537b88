/*
 * Robolectric tests for the theme reorder screen, which is opened from the footer of the main
 * screen's category strip. installStoreTheme copies a theme's files from the stub server data into
 * filesDir and adds its row to ContentDB. stripRow binds strip rows directly, and strip uses it to
 * read what the strip shows. drag sends a finger-like touch sequence to a DragSortListView handle.
 * openReorder builds ReorderActivity from the intent MainActivity started. The first test checks
 * that a move and a removal are saved by both Done and Back, into the strip and into the database;
 * the second checks the warning shown when clips are recorded.
 */
package com.renrirel.milo.reorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ContentDB;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.mypage.MyPagesActivityTest;
import com.renrirel.milo.mypage.MyVideoActivityTest;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.utils.MLGlobalData;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ReorderActivityTest {

    /** A store theme as the store's download leaves it: its files in filesDir and its row. */
    public static void installStoreTheme(String id) throws Exception {
        // The relative path resolves against the test run's working directory.
        Path from = Paths.get("stubs/server/data/store", id);
        Path to = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve(id);
        try (Stream<Path> files = Files.walk(from)) {
            // The walk returns the theme folder first, which maps to the target folder itself, and
            // each directory comes before its contents, so every parent exists before a file is
            // copied into it. Files.copy without REPLACE_EXISTING throws if the target exists, so
            // the same id cannot be installed twice into one filesDir.
            for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        new ContentDB(RuntimeEnvironment.getApplication()).insertTheme(id);
    }

    static List<String> names(List<ThemeModel> themes) {
        List<String> names = new ArrayList<>();
        for (ThemeModel t : themes) names.add(t.getName());
        return names;
    }

    /** The strip's row at a position, as the strip binds it. */
    static View stripRow(MainActivity main, int position) {
        RecyclerView list = main.contentView.categoryView.findViewById(R.id.recycler_view);
        RecyclerView.Adapter rows = list.getAdapter();
        // A fresh holder is created and bound rather than taken from laid-out children, so any
        // position can be read even if it is off screen; the returned view is not attached to the
        // list.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(row, position);
        return row.itemView;
    }

    /** The names the category strip shows, in its order, between its header and footer. */
    static List<String> strip(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.contentView.categoryView.findViewById(R.id.recycler_view);
        // Position 0 is the header and the last position is the footer, so with 7 items the loop
        // reads positions 1 to 5.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            names.add(((TextView) stripRow(main, i).findViewById(R.id.txtName)).getText().toString());
        }
        // The limited themes, when the server has some, come first under a name of their own.
        return LimitedContentManager.getInstance().hasLimitedTheme() ? names.subList(1, names.size()) : names;
    }

    /** Shows the theme panel and taps the footer of its category strip. */
    static void tapStripFooter(MainActivity main) {
        // The theme button opens the panel, which fills the strip; the footer is its last adapter
        // position.
        main.findViewById(R.id.main_theme_btn).performClick();
        RecyclerView list = main.contentView.categoryView.findViewById(R.id.recycler_view);
        stripRow(main, list.getAdapter().getItemCount() - 1).performClick();
    }

    /** Drags a row by its handle, as a finger does, by a number of rows (up is negative). */
    static void drag(DragSortListView list, int row, float rows) {
        // The row index counts visible children of the list, not adapter positions.
        View handle = list.getChildAt(row).findViewById(R.id.reorder_drag_handle);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The loop sends 12 events: i=0 is DOWN, i=1 to 10 are MOVEs that each add a tenth of the
        // distance, and i=11 is UP at the full distance because min caps i at 10. For rows=-3.5
        // and row height h, the event at i=5 sits 1.75h above the start.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x,
                    y + rows * list.getChildAt(0).getHeight() * Math.min(i, 10) / 10, 0);
            // dispatchTouchEvent expects coordinates relative to the list, so the screen
            // coordinates are shifted by the list's on-screen origin.
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
            // Sleeping advances the device clock, and the idle that follows runs the list's
            // delayed drag and drop work once it is due; the longer pause after UP lets the drop
            // finish.
            SystemClock.sleep(i == 11 ? 500 : 20); // the device's clock
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ReorderActivity openReorder(MainActivity main) {
        // This consumes the started intent, so each call expects a freshly started reorder screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReorderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReorderActivity.class, intent).setup().get();
    }

    @Test
    public void aThemeIsMovedAndAStoreThemeRemovedAndDoneOrBackSavesTheOrderThePanelFollows() throws Exception {
        // The theme is installed before MainActivity starts, so it is part of the theme list that
        // MainActivity loads.
        installStoreTheme("th_000902");
        MainActivity main = MyPagesActivityTest.startMain();
        tapStripFooter(main);
        ReorderActivity reorder = openReorder(main);
        DragSortListView list = reorder.findViewById(R.id.reorder_list_view);
        assertEquals(List.of("Ocean", "Party", "Mask", "Frame", "Face"), names(ThemeManager.getInstance().themeModels));

        // Moving row 3 up 3.5 rows puts it first: Ocean, Party, Mask, Frame, Face becomes Frame,
        // Ocean, Party, Mask, Face, which leaves Ocean at row 1 for the removal.
        drag(list, 3, -3.5f);
        View remove = list.getChildAt(1).findViewById(R.id.reorder_remove_btn);
        long now = SystemClock.uptimeMillis();
        // The remove button reacts to the DOWN touch itself, which shows the confirmation dialog;
        // a click is not needed.
        remove.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Ocean", ((TextView) ask.findViewById(R.id.dialog_theme_title_text)).getText().toString());
        ask.findViewById(R.id.dialog_theme_ok_button).performClick();

        MyVideoActivityTest.tap(reorder, "Done");
        assertTrue(reorder.isFinishing());
        List<String> order = List.of("Frame", "Party", "Mask", "Face");
        assertEquals(order, strip(main));
        // The saved order comes back on the next start, the built-in themes from the assets.
        ArrayList<ThemeModel> saved = new ContentDB(RuntimeEnvironment.getApplication()).getThemeList();
        assertEquals(order, names(saved));

        // The device's Back key leaves the screen as Done does.
        tapStripFooter(main);
        reorder = openReorder(main);
        // Moving row 3 (Face in Frame, Party, Mask, Face) up 3.5 rows gives Face, Frame, Party,
        // Mask.
        drag(reorder.findViewById(R.id.reorder_list_view), 3, -3.5f);
        reorder.onBackPressed();
        assertTrue(reorder.isFinishing());
        order = List.of("Face", "Frame", "Party", "Mask");
        assertEquals(order, strip(main));
        assertEquals(order, names(new ContentDB(RuntimeEnvironment.getApplication()).getThemeList()));
    }

    @Test
    public void withRecordedClipsTheFooterWarnsFirstAndDiscardingOpensReorder() throws Exception {
        MainActivity main = MyPagesActivityTest.startMain();
        // Holding one clip is enough to make the strip footer warn before it opens the reorder
        // screen.
        MLGlobalData.getInstance().addClip(new MLClipModel(null, null, null, null, 1f, new ArrayList(),
                new ArrayList(), 0, null, 0, 0, ""));
        tapStripFooter(main);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Confirming the dialog discards the clips, and only then is the reorder screen started.
        warning.findViewById(R.id.reset_delete_dialog_delete_button).performClick();
        assertEquals(0, MLGlobalData.getInstance().getClipsSize());
        openReorder(main);
    }
}
