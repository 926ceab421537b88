package com.renrirel.milo.filterview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;

/**
 * Horizontal strip of filter thumbnails; position 0 is always the "no filter" entry and positions
 * 1..n map to data-pool items 0..n-1.
 */
public class Filter extends RelativeLayout
{
	private final int startIndex = 0;

	/**
	 * Adapter position of the highlighted item, read and written by FilterAdapter; starts on the
	 * "no filter" entry.
	 */
	int selectedIndex = startIndex;

	RecyclerView recyclerView;

	public Filter(Context context)
	{
		super(context);

		initViews();
	}

	public Filter(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews();
	}

	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.filter, this, true);

		// Fills the parent regardless of layout attributes given in XML.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

		recyclerView = (RecyclerView)findViewById(R.id.filter_recycler_view);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(new FilterAdapter(this));
	}

	public void dataChanged()
	{
		recyclerView.getAdapter().notifyDataSetChanged();
		// Clicking position 0 resets the selection to "no filter" and removes the active filter;
		// the holder is looked up right after the notify, before a new layout pass, and may be absent.
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
		if (holder != null)
		{
			holder.itemView.performClick();
		}
	}
}
