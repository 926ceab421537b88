/*
 * Screen for reordering and deleting installed themes in a drag-sort list. The adapter reads
 * ThemeManager's themeModels directly. The drop listener and delete dialog edit that list and
 * ThemeManager's arrangedThemesList together and set changed. Leaving the screen, by the back key
 * or goBack, reloads the main activity's views and rewrites the content table only if something
 * changed.
 */
package com.renrirel.milo.reorder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.model.ContentDB;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.util.ViewHolder;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;

public class ReorderActivity extends MLActivity 
{
	private final String tag = "ReorderActivity";
	ReorderAdapter adapter;
	/**
	 * Set by ReorderDropListener and ReorderDeleteDialog; goBack saves only when it is true.
	 */
	boolean changed = false;
	private DragSortListView listView;
	/**
	 * Rows whose theme ID contains this text get a dimmed, disabled remove button.
	 */
	private final String defaultThemeID = "th_000017";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder);
		listView = (DragSortListView) findViewById(R.id.reorder_list_view);
		// The adapter is backed by ThemeManager's own list, so adapter remove and insert change
		// the shared model.
		adapter = new ReorderAdapter(this, this, R.layout.item_reorder_list_view, ThemeManager.getInstance().themeModels);
		listView.setAdapter(adapter);
		listView.setDropListener(dropListener);
    }

	public void goBack(View view) 
	{
		if(changed)
		{
			((MainActivity)MainActivity.mainActivity).reloadSubViews();
			
			// Cloning keeps the reversal off the shared list: screen order A, B, C is written to
			// the table as C, B, A while themeModels stays A, B, C.
			ArrayList uiList = (ArrayList) ThemeManager.getInstance().themeModels.clone();
			
			Collections.reverse(uiList);
			
			new ContentDB( this ).refreshTable( uiList );
		}
		this.finish();
    }

	@Override
	public void onBackPressed()
	{
		// Routing the back key through goBack saves changes exactly as a direct goBack call does.
		goBack(null);
	}

	private DragSortListView.DropListener dropListener = new ReorderDropListener(this);

	private DragSortListView.RemoveListener removeListener = new ReorderRemoveListener(this);

	/**
	 * getCount and getItem read ThemeManager's list on every call, so they follow each edit made
	 * through it.
	 */
	public static class ReorderAdapter extends ArrayAdapter<ThemeModel>
	{
		final ReorderActivity activity;
		private Context context;
		
		public ReorderAdapter(ReorderActivity activity, Context context, int row, ArrayList<ThemeModel> items) 
		{
			super(context, row, items);
			this.activity = activity;
			this.context = context;
		}
		@Override
		public int getCount()
		{
			return ThemeManager.getInstance().themeModels.size();
		}
		
		@Override
		public ThemeModel getItem(int position)
		{
			return ThemeManager.getInstance().themeModels.get(position);
		}
	    
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled, so everything below is set on every call, not only for newly
			// inflated views.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_reorder_list_view, null);
			}
			
			ImageView themeImage = (ImageView) ViewHolder.get(convertView, R.id.reorder_theme_image);
			TextView title = (TextView) ViewHolder.get(convertView, R.id.reorder_theme_title);
	        ImageView remove_btn = (ImageView) ViewHolder.get(convertView, R.id.reorder_remove_btn);
			
			// the default theme cannot be removed
			if(ThemeManager.getInstance().themeModels.get(position).getID().contains(activity.defaultThemeID))
			{			
				// Both branches set alpha and listener because a recycled row may carry the other
				// row's state; the disabled button is drawn at 20% opacity.
				remove_btn.setAlpha(0.2f);
				remove_btn.setOnTouchListener(new DisabledTouchListener(this));
			}
			else
			{
				remove_btn.setAlpha(1.0f);
				remove_btn.setOnTouchListener(new RemoveButtonTouchListener(this , position));
			}
			
			// Glide loads the small thumbnail scaled to fit inside the image view with a
			// cross-fade.
			Glide.with(context).load(ThemeManager.getInstance().themeModels.get(position).getSmallThumbName()).fitCenter().crossFade().into(themeImage);
			title.setText(ThemeManager.getInstance().themeModels.get(position).getName());

			return convertView;
		}
	}
}
