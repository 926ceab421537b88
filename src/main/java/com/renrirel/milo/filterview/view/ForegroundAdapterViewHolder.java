/*
 * Caches the thumbnail, highlight and name views of one foreground row, using the filter_item IDs
 * since ForegroundAdapter inflates that same layout, so rebinding skips repeated view lookups.
 */
package com.renrirel.milo.filterview.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirel.cn.R;

public class ForegroundAdapterViewHolder extends RecyclerView.ViewHolder
{
	final ForegroundAdapter adapter;

	public ImageView image;

	public ImageView highlight;

	public TextView name;

	public ForegroundAdapterViewHolder(ForegroundAdapter adapter, View itemView)
	{
		super(itemView);

		this.adapter = adapter;
		this.image = (ImageView)itemView.findViewById(R.id.filter_image);
		this.highlight = (ImageView)itemView.findViewById(R.id.filter_highlight);
		this.name = (TextView)itemView.findViewById(R.id.filter_name);
	}
}
