/*
 * Caches the thumbnail, highlight overlay and name views of one filter_item row, so FilterAdapter
 * can rebind and restyle the row without searching its view tree each time.
 */
package com.renrirel.milo.filterview.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirel.cn.R;

public class FilterAdapterViewHolder extends RecyclerView.ViewHolder
{
	final FilterAdapter adapter;

	public ImageView image;

	public ImageView highlight;

	public TextView name;

	public FilterAdapterViewHolder(FilterAdapter adapter, View itemView)
	{
		super(itemView);

		this.adapter = adapter;
		this.image = (ImageView)itemView.findViewById(R.id.filter_image);
		this.highlight = (ImageView)itemView.findViewById(R.id.filter_highlight);
		this.name = (TextView)itemView.findViewById(R.id.filter_name);
	}
}
