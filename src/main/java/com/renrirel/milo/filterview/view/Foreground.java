package com.renrirel.milo.filterview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;

/**
 * Horizontal strip of foreground thumbnails; position 0 is always the "no foreground" entry and
 * positions 1..n map to data-pool items 0..n-1.
 */
public class Foreground extends RelativeLayout
{
	private final int startIndex = 0;

	/**
	 * Adapter position of the highlighted item; public so other classes can read or reset it.
	 */
	public int selectedIndex = startIndex;

	public RecyclerView recyclerView;

	public Foreground(Context context)
	{
		super(context);

		initViews();
	}

	public Foreground(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews();
	}

	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.foreground, this, true);

		// Fills the parent regardless of layout attributes given in XML.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

		recyclerView = (RecyclerView)findViewById(R.id.foreground_recycler_view);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(new ForegroundAdapter(this));
	}

	public void dataChanged()
	{
		recyclerView.getAdapter().notifyDataSetChanged();
		// Clicking position 0 resets the selection to "no foreground" and removes the active
		// foreground; the holder is looked up right after the notify, before a new layout pass.
		// With that row scrolled off screen there is no holder, so the same reset is done here
		// and the rebind shows it.
		RecyclerView.ViewHolder noForeground = recyclerView.findViewHolderForLayoutPosition(0);
		if (noForeground != null)
		{
			noForeground.itemView.performClick();
		}
		else if (selectedIndex != startIndex)
		{
			selectedIndex = startIndex;
			((MainActivity) getContext()).mCameraFragment.removeForeground();
		}
	}
}
