/*
 * Fills a grid with the combos of one theme, taken from the ThemeManager singleton at a stored
 * theme index. Each cell loads its combo thumbnail asynchronously with Glide and asks a
 * TriggerHintView to show hints for the (theme, position) index path. setThemeIndex only swaps the
 * index, so the caller must call notifyDataSetChanged to redraw.
 */
package com.renrirel.milo.view.detailfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.util.ViewHolder;
import com.renrirel.milo.view.TriggerHintView;
import com.renrirel.milokit.accessory.MLIndexPath;

public class ComboGridViewAdapter extends BaseAdapter {

    private Context context;
    DetailHintView hintView;

    /**
     * A copy of the fragment's theme index. It must be a valid index into themeModels, because
     * getCount and getView index the list directly.
     */
    private int themeIndex;

    public ComboGridViewAdapter(Context context, int themeIndex, DetailHintView detailHintView) {
        this.context = context;
        this.themeIndex = themeIndex;
        this.hintView = detailHintView;
    }

    @Override
    public int getCount() {
        // Read live on every call, so after setThemeIndex the count changes as soon as the grid
        // asks again.
        return ThemeManager.getInstance().themeModels.get(themeIndex).getComboModels().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; every bind below overwrites the image, the hints
        // and the click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_combo_grid_view, null);
        }
        ImageView comboImageView = (ImageView) ViewHolder.get(convertView, R.id.detail_combo_image_view);
        TriggerHintView triggerHintView = (TriggerHintView) ViewHolder.get(convertView, R.id.detail_triggles_view);
        View triggerArea = ViewHolder.get(convertView, R.id.detail_triggle_area);

        Glide.with(context)
                .load(ThemeManager.getInstance().themeModels.get(themeIndex)
                        .getComboModels().get(position).getData().getThumbPath())
                .into(comboImageView);

        // The hint view decides from the index path how many hint items it shows, and getItemCount
        // is read right after.
        triggerHintView.showTriggerHint(new MLIndexPath(themeIndex, position));

        // The listener is replaced on every bind because the cell may be recycled; hint opening is
        // wired only when hints exist, otherwise an empty listener is set.
        if(triggerHintView.getItemCount() > 0) {
            triggerArea.setOnClickListener(new HintOpenClickListener(this));
        } else {
            triggerArea.setOnClickListener(new EmptyClickListener(this));
        }

        return convertView;
    }

    public void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }
}
