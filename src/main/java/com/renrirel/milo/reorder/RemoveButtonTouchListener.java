/*
 * Opens a ReorderDeleteDialog for the theme at the row position captured when the row was bound,
 * naming the theme from ThemeManager's list.
 */
package com.renrirel.milo.reorder;

import android.view.MotionEvent;
import android.view.View;

import com.renrirel.milo.model.ThemeManager;

final class RemoveButtonTouchListener implements View.OnTouchListener
{
    final ReorderActivity.ReorderAdapter adapter;
    final int position;

    RemoveButtonTouchListener(ReorderActivity.ReorderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Acting on ACTION_DOWN only means one press opens one dialog, not one per move or up
        // event.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // If the list has shrunk since the row was bound, the stale position throws and the
            // press is ignored.
            try
            {
                ReorderDeleteDialog dialog = new ReorderDeleteDialog(adapter.activity, adapter.activity, ThemeManager.getInstance().themeModels.get(position).getName(), position);
                dialog.show();
            } catch (IndexOutOfBoundsException e)
            {
            }
        }

        // Returning false leaves the event unconsumed.
        return false;
    }
}
