/*
 * Confirmation dialog for deleting the theme at a list position on the reorder screen. Confirming
 * removes it from every ThemeManager collection and marks the screen changed.
 */
package com.renrirel.milo.reorder;

import android.content.Context;

import com.renrirel.milo.MainActivity;
import com.renrirel.milo.dialog.ThemeDeleteDialog;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

final class ReorderDeleteDialog extends ThemeDeleteDialog
{
	final ReorderActivity activity;
    final int position;

	ReorderDeleteDialog(ReorderActivity activity, Context context, String themeName , int position)
	{
		super(context, themeName);
        this.activity = activity;
        this.position = position;
	}

    @Override
    public final void pushedOk()
    {
        // The ID is read before the adapter removal, since afterwards position would name the next
        // theme. When the foreground pool held data for the theme, the main filter view refreshes.
        if(MLForegroundDataPool.getInstance(getContext()).removeData(ThemeManager.getInstance().themeModels.get(position).getID()))
        {
            ((MainActivity)MainActivity.mainActivity).filterView.refreshForeground();
        }
        // Removes the ID string by value, while arrangedThemesList below is trimmed by index at
        // the same position.
        ThemeManager.getInstance().getThemeIDList().remove(ThemeManager.getInstance().themeModels.get(position).getID());
        activity.adapter.remove(activity.adapter.getItem(position));
        ThemeManager.getInstance().arrangedThemesList.remove(position);
        activity.changed = true;
    }
}
