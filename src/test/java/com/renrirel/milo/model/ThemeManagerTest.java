/*
 * Checks how ThemeManager splits one theme's combos and items into panel pages, and how it maps
 * between a model index and a page position. pages builds a th_000026 theme from a given number of
 * copies of one combo and one item, puts it in front with addModel, and describes the first
 * theme's pages as type:size. Every call adds another theme in front, so the index checks refer to
 * the last one, with four combos and eleven items.
 */
package com.renrirel.milo.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renrirel.milo.enums.ArrangedType;
import com.renrirel.milo.enums.ItemType;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** How a theme's combos and items are laid out on the theme panel's pages, and found again. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ThemeManager manager = ThemeManager.getInstance();

    /** Adds a theme of the given counts in front of the installed ones; "type:size" for each of its pages. */
    private String pages(int combos, int items) {
        ThemeModel theme = new ThemeModel(context, "th_000026");
        theme.getComboModels().clear();
        theme.getAccessoryModels().clear();
        theme.setComboModels("th_000026", new ArrayList<>(Collections.nCopies(combos, "cb_000122.scnassets")));
        theme.setAccessoryModels("th_000026", new ArrayList<>(Collections.nCopies(items, "00_000261.scnassets")));
        // The theme is placed at index 0 of arrangedThemesList, which is why only get(0) is read.
        manager.addModel(theme);
        StringBuilder out = new StringBuilder();
        for (Object page : (ArrayList) manager.arrangedThemesList.get(0)) {
            out.append(((ArrangedList) page).type).append(':').append(((ArrangedList) page).thumbPathList.size()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void combosGoThreeAPageAndALastComboPageIsToppedUpWithItems() {
        MLForegroundDataPool.getInstance(context); // as MainActivity starts them
        // Loads the installed themes first, so each added theme lands before them.
        manager.initThemeModels(context);
        // Combos fill pages of three and items pages of eight. For 3 and 9, that is one combo
        // page, then 8 items, then the 1 left over. A last page with two combos takes 2 items (2 +
        // 3 of 5). A last page with one combo takes 6 (6 + 5 of 11).
        assertEquals("OnlyCombo:3 OnlyContents:8 OnlyContents:1", pages(3, 9));
        assertEquals("TwoCombo:4 OnlyContents:3", pages(2, 5));
        assertEquals("OnlyContents:2", pages(0, 2));
        assertEquals("OnlyCombo:3 OneCombo:7 OnlyContents:5", pages(4, 11));

        // The fourth combo's page is page 1; its items count on after the combos.
        assertEquals(0, manager.getPackageIndex(2));
        assertEquals(4, manager.getModelIndex(1, 1));
        MLIndexPath lastItem = new MLIndexPath(0, manager.getModelIndex(2, 4));
        assertEquals(14, lastItem.index);
        assertEquals(ItemType.CONTENT, manager.getTypeByIndexPath(lastItem));
        assertEquals(ItemType.COMBO, manager.getTypeByIndexPath(new MLIndexPath(0, 3)));
        // and back: the last item is shown on page 2 at place 4, the installed themes' pages follow
        MLIndexPath shown = manager.getArrangedIndexPath(lastItem);
        // Pages 0 to 2 belong to the added theme, package 0, and page 3 is the first page of the
        // next theme, package 1.
        assertEquals(2, shown.category);
        assertEquals(4, shown.index);
        assertEquals(1, manager.getViewIndexInPackage(1));
        assertEquals(1, manager.getPackageIndex(3));
    }
}
