/*
 * Implements the drag-sort list's remove callback for the reorder screen, keeping a reference to
 * the activity it was created for.
 */
package com.renrirel.milo.reorder;

import com.mobeta.android.dslv.DragSortListView;

final class ReorderRemoveListener implements DragSortListView.RemoveListener
{
    final ReorderActivity activity;

    ReorderRemoveListener(ReorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void remove(int position)
    {

    }
}
