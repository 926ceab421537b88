/*
 * Feeds the horizontal foreground strip. Row 0 is a "no foreground" entry, and each later row
 * shows MLForegroundDataPool.getData(position-1). Selection lives in the shared
 * foreground.selectedIndex. Binding reads it to choose the highlight and text color. A click
 * updates it, restyles the old and new rows, and tells the hosting MainActivity's camera fragment
 * to remove or set a foreground. Foreground.dataChanged resets the selection by clicking row 0, or
 * directly when that row has no holder.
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
import com.renrirel.milokit.foreground.MLForegroundDataPool;

final class ForegroundAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
	final Foreground foreground;

	ForegroundAdapter(Foreground foreground)
	{
		this.foreground = foreground;
	}

	@Override
	public final int getItemCount()
	{
		// The count is the pool size plus one for the leading "no foreground" row, so 3
		// foregrounds give 4 rows.
		return MLForegroundDataPool.getInstance(foreground.getContext()).getSize() + 1;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ForegroundAdapterViewHolder filterAdapterViewHolder = (ForegroundAdapterViewHolder)holder;

		// Row 0 reuses the no-filter drawable with its own label. Other rows are offset by one, so
		// position 2 shows pool entry 1, with its name taken from info.name.
		if(position == 0)
		{
			Glide.with(foreground.getContext())
					.load(R.drawable.filter_nofilter)
					.fitCenter()
					.into(filterAdapterViewHolder.image);

			filterAdapterViewHolder.name.setText(foreground.getResources().getString(R.string.no_foreground));
		}
		else
		{
			Glide.with(foreground.getContext())
					.load(MLForegroundDataPool.getInstance(foreground.getContext()).getData(position-1).getThumbPath())
					.fitCenter()
					.into(filterAdapterViewHolder.image);

			filterAdapterViewHolder.name.setText(MLForegroundDataPool.getInstance(foreground.getContext()).getData(position-1).info.name);
		}
		// Highlight state is reapplied on every bind, so a recycled row never keeps another
		// position's look.
		if(foreground.selectedIndex == position)
		{
			filterAdapterViewHolder.highlight.setVisibility(View.VISIBLE);
			filterAdapterViewHolder.name.setTextColor(ContextCompat.getColor(foreground.getContext(), R.color.filter_highlight));
		}
		else
		{
			filterAdapterViewHolder.highlight.setVisibility(View.INVISIBLE);
			filterAdapterViewHolder.name.setTextColor(ContextCompat.getColor(foreground.getContext(), R.color.color_626262));
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Rows reuse the filter_item layout, which is why ForegroundAdapterViewHolder looks up the
		// filter_* view IDs.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.filter_item, parent, false);

		// One shared listener serves every row; the position is resolved from the view when
		// clicked, not fixed at creation.
		view.setOnClickListener(this);

		return new ForegroundAdapterViewHolder(this, view);
	}

	@Override
	public final void onClick(View view)
	{
		// Tapping the selected row again returns early and sends nothing to the camera fragment.
		if(foreground.selectedIndex == foreground.recyclerView.getChildLayoutPosition(view))
		{
			return;
		}

		// If the old selection is scrolled off screen, no holder exists and only the index
		// changes; its next bind shows it unhighlighted.
		if(foreground.recyclerView.findViewHolderForLayoutPosition(foreground.selectedIndex) != null)
		{
			((ForegroundAdapterViewHolder)foreground.recyclerView.findViewHolderForLayoutPosition(foreground.selectedIndex)).highlight.setVisibility(View.INVISIBLE);
			((ForegroundAdapterViewHolder)foreground.recyclerView.findViewHolderForLayoutPosition(foreground.selectedIndex)).name.setTextColor(ContextCompat.getColor(foreground.getContext(), R.color.color_626262));
		}

		// The tapped view is attached, so a holder is looked up at its layout position to
		// highlight it.
		foreground.selectedIndex = foreground.recyclerView.getChildLayoutPosition(view);

		((ForegroundAdapterViewHolder)foreground.recyclerView.findViewHolderForLayoutPosition(foreground.selectedIndex)).highlight.setVisibility(View.VISIBLE);
		((ForegroundAdapterViewHolder)foreground.recyclerView.findViewHolderForLayoutPosition(foreground.selectedIndex)).name.setTextColor(ContextCompat.getColor(foreground.getContext(), R.color.filter_highlight));

		// Row 0 removes the foreground; any other row maps to pool index selectedIndex-1, so row 2
		// sets foreground 1.
		if(foreground.selectedIndex == 0)
		{
			((MainActivity)foreground.getContext()).mCameraFragment.removeForeground();
		}
		else
		{
			((MainActivity)foreground.getContext()).mCameraFragment.setForeground(foreground.selectedIndex - 1);
		}
	}
}
