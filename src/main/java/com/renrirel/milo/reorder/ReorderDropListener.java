/*
 * Applies a drag-sort drop by moving the theme in both the adapter's backing list and
 * ThemeManager's arrangedThemesList, keeping the two in the same order, then marks the screen
 * changed.
 */
package com.renrirel.milo.reorder;

import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

final class ReorderDropListener implements DragSortListView.DropListener
{
    final ReorderActivity activity;

    ReorderDropListener(ReorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void drop(int from, int to)
    {
        // A drop back onto its own row changes nothing and leaves changed unset.
        if (from != to)
        {
            ThemeModel item = activity.adapter.getItem(from);
            activity.adapter.remove(item);
            activity.adapter.insert(item, to);

            ArrayList list = (ArrayList) ThemeManager.getInstance().arrangedThemesList.get(from);
            // Since list is typed as an object, remove(Object) runs and drops the first equal
            // element rather than an index. For example, moving from 0 to 2 over A, B, C gives B,
            // C, A.
            ThemeManager.getInstance().arrangedThemesList.remove(list);
            ThemeManager.getInstance().arrangedThemesList.add(to, list);

            activity.changed = true;
        }
    }
}
