package com.renrirel.milo.view.detailfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.util.ViewHolder;
import com.renrirel.milokit.data.MLContentModel;

/**
 * Installed-theme accessory grid that reads owner.themeIndex live, so it follows theme changes
 * after notifyDataSetChanged.
 */
public class DetailFragment$ContentGridViewAdapter extends BaseAdapter {
    final DetailFragment owner;

    public DetailFragment$ContentGridViewAdapter(DetailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public int getCount() {
        // owner.themeIndex must be a valid index; the -1 fallback throws here.
        return ((ThemeModel) ThemeManager.getInstance().themeModels.get(owner.themeIndex)).getAccessoryModels().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_contents_grid_view, null);
        }
        ImageView itemView = (ImageView) ViewHolder.get(view, R.id.detail_contents_item);
        Glide.with(owner.getActivity())
                .load(((MLContentModel) ((ThemeModel) ThemeManager.getInstance().themeModels.get(owner.themeIndex))
                        .getAccessoryModels().get(i)).getData().getThumbPath())
                .into(itemView);

        return view;
    }
}
