/*
 * Feeds the horizontal filter strip: row 0 is a "no filter" entry, and each later row shows item
 * position-1 of MLFilterDataPool. Selection lives in the shared filter.selectedIndex. Binding
 * reads it to pick the highlight and text color. A click updates it, restyles the old and new
 * rows, and then tells the hosting MainActivity's camera fragment to remove or set a filter.
 * Filter.dataChanged resets the selection by clicking row 0 through this same path.
 */
package com.renrirel.milo.filterview.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milokit.filter.MLFilterDataPool;

final class FilterAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
	final Filter filter;

	FilterAdapter(Filter filter)
	{
		this.filter = filter;
	}

	@Override
	public final int getItemCount()
	{
		// The count is the pool size plus one for the leading "no filter" row, so 5 filters give 6
		// rows.
		return MLFilterDataPool.getInstance(filter.getContext()).getSize() + 1;
	}

	@Override
	public final int getItemViewType(int position)
	{
		// This delegates to the default, so every row shares one view type and the single
		// filter_item layout.
		return super.getItemViewType(position);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		FilterAdapterViewHolder filterAdapterViewHolder = (FilterAdapterViewHolder)holder;

		// Pool items are offset by one, so position 3 shows pool item 2.
		if(position == 0)
		{
			Glide.with(filter.getContext())
					.load(R.drawable.filter_nofilter)
					.fitCenter()
					.into(filterAdapterViewHolder.image);

			filterAdapterViewHolder.name.setText(filter.getResources().getString(R.string.no_filter));
		}
		else
		{
			Glide.with(filter.getContext())
					.load(MLFilterDataPool.getInstance(filter.getContext()).getItems().get(position-1).getThumbPath())
					.fitCenter()
					.into(filterAdapterViewHolder.image);

			filterAdapterViewHolder.name.setText(MLFilterDataPool.getInstance(filter.getContext()).getItems().get(position-1).name);
		}
		// Highlight state is set again on every bind, so a recycled row never keeps the look of
		// the position it showed before.
		if(filter.selectedIndex == position)
		{
			filterAdapterViewHolder.highlight.setVisibility(View.VISIBLE);
			filterAdapterViewHolder.name.setTextColor(ContextCompat.getColor(filter.getContext(), R.color.filter_highlight));
		}
		else
		{
			filterAdapterViewHolder.highlight.setVisibility(View.INVISIBLE);
			filterAdapterViewHolder.name.setTextColor(ContextCompat.getColor(filter.getContext(), R.color.color_626262));
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.filter_item, parent, false);

		// One adapter-wide listener serves every row; onClick works out the position from the view
		// at click time, since holders are reused across positions.
		view.setOnClickListener(this);

		return new FilterAdapterViewHolder(this, view);
	}

	@Override
	public final void onClick(View view)
	{
		// Tapping the row that is already selected does nothing, so the camera fragment is not
		// asked to apply the same filter again.
		if(filter.selectedIndex == filter.recyclerView.getChildLayoutPosition(view))
		{
			return;
		}

		// The old selected row may be off screen with no holder; then it is skipped, and its next
		// bind draws it unhighlighted from the updated index.
		if(filter.recyclerView.findViewHolderForLayoutPosition(filter.selectedIndex) != null)
		{
			((FilterAdapterViewHolder)filter.recyclerView.findViewHolderForLayoutPosition(filter.selectedIndex)).highlight.setVisibility(View.INVISIBLE);
			((FilterAdapterViewHolder)filter.recyclerView.findViewHolderForLayoutPosition(filter.selectedIndex)).name.setTextColor(ContextCompat.getColor(filter.getContext(), R.color.color_626262));
		}

		// The tapped view is an attached child, so a holder is looked up at its own layout
		// position to highlight it.
		filter.selectedIndex = filter.recyclerView.getChildLayoutPosition(view);

		((FilterAdapterViewHolder)filter.recyclerView.findViewHolderForLayoutPosition(filter.selectedIndex)).highlight.setVisibility(View.VISIBLE);
		((FilterAdapterViewHolder)filter.recyclerView.findViewHolderForLayoutPosition(filter.selectedIndex)).name.setTextColor(ContextCompat.getColor(filter.getContext(), R.color.filter_highlight));

		// Row 0 removes the filter; any other row maps to pool index selectedIndex-1, so row 4
		// sets filter 3.
		if(filter.selectedIndex == 0)
		{
			((MainActivity)filter.getContext()).mCameraFragment.removeFilter();
		}
		else
		{
			((MainActivity)filter.getContext()).mCameraFragment.setFilter(filter.selectedIndex - 1);
		}
	}
}
