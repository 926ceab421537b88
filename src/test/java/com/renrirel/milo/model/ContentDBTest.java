/*
 * Checks ContentDB's theme table in three steps. It starts with the four bundled themes. Inserting
 * a store theme puts it first and only once. refreshTable then rewrites the order while each row
 * keeps its store flag. The store theme's folder is copied into the files directory first, in the
 * same layout ThemeStoreTest checks after an unzip, and the model read back gets its name, Party,
 * from it.
 */
package com.renrirel.milo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ContentDBTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts every element to ThemeModel, so a list holding anything else throws
     * ClassCastException.
     */
    private List<String> ids(List<?> models) {
        List<String> ids = new ArrayList<>();
        for (Object model : models) ids.add(((ThemeModel) model).getID());
        return ids;
    }

    @Test
    public void theBundledThemesComeSeededAnInsertedStoreThemeComesFirstOnceAndARewriteKeepsItsFlag() throws Exception {
        // A store theme as the unzip leaves it in the app's files.
        Path from = new File("stubs/server/data/store/th_000901").toPath();
        // Files.walk yields a directory before its entries, so each directory is created before
        // any file in it is copied; try-with-resources closes the stream.
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Relativizing against from and resolving under files/th_000901 maps, for example,
                // from/cb/x.xml to files/th_000901/cb/x.xml.
                Path to = app.getFilesDir().toPath().resolve("th_000901").resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(to); else Files.copy(path, to);
            }
        }
        // The foreground pool is created with the context before ContentDB is used.
        MLForegroundDataPool.getInstance(app);
        ContentDB db = new ContentDB(app);
        assertEquals(List.of("th_000026", "th_000027", "th_000003", "th_000017"), ids(db.getThemeList()));

        db.insertTheme("th_000901");
        // The second insert of the same id adds no row, as the five-entry list below shows.
        db.insertTheme("th_000901");
        ArrayList<?> models = db.getThemeList();
        assertEquals(List.of("th_000901", "th_000026", "th_000027", "th_000003", "th_000017"), ids(models));
        ThemeModel store = (ThemeModel) models.get(0);
        assertTrue(store.isStore());
        assertEquals("Party", store.getName());
        assertFalse(((ThemeModel) models.get(1)).isStore());

        // The reorder screen rewrites the table in its order, last row first; each theme keeps its store flag.
        ArrayList<Object> order = new ArrayList<>(models);
        java.util.Collections.swap(order, 0, 1);
        ArrayList<Object> rows = new ArrayList<>(order);
        java.util.Collections.reverse(rows);
        db.refreshTable(rows);
        ArrayList<?> saved = new ContentDB(app).getThemeList();
        assertEquals(ids(order), ids(saved));
        assertFalse(((ThemeModel) saved.get(0)).isStore());
        assertTrue(((ThemeModel) saved.get(1)).isStore());
    }
}
