/*
 * Touch listener for the remove button of a theme that cannot be removed; returning true consumes
 * every touch so the button never acts on it.
 */
package com.renrirel.milo.reorder;

import android.view.MotionEvent;
import android.view.View;

final class DisabledTouchListener implements View.OnTouchListener
{
    final ReorderActivity.ReorderAdapter adapter;

    DisabledTouchListener(ReorderActivity.ReorderAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {

        }

        return true;
    }
}
