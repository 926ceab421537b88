package com.renrirel.milo.view.detailfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.util.ViewHolder;
import com.renrirel.milo.view.TriggerHintView;

import java.util.ArrayList;

/**
 * Store combo grid, built from storeParser data, which must be parsed before getCount is called
 * with a valid index.
 */
public class DetailFragment$ComboGridViewAdapterForStore extends BaseAdapter {
    final DetailFragment owner;

    public DetailFragment$ComboGridViewAdapterForStore(DetailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public int getCount() {
        if(owner.themeIndex != -1) {
            return owner.storeParser.getComboAssetNames().size();
        } else {
            return 0;
        }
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
    public View getView(final int index, View view, ViewGroup viewGroup) {
        // Shown whenever a row is bound; StoreImageTarget can hide it after loading.
        owner.storeProgressBar.setVisibility(View.VISIBLE);
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_combo_grid_view, null);
        }
        final ImageView comboImageView = (ImageView) ViewHolder.get(view, R.id.detail_combo_image_view);
        TriggerHintView triggerHintView = (TriggerHintView) ViewHolder.get(view, R.id.detail_triggles_view);
        View triggerArea = (View) ViewHolder.get(view, R.id.detail_triggle_area);

        // Asset names must hold a dot, or indexOf returns -1 and substring throws. Example:
        // "abc.xyz" gives the thumbnail "abc_t.png".
        int comboNameSpring = ((String) owner.storeParser.getComboAssetNames().get(index)).indexOf(".");
        String fileName = ((String) owner.storeParser.getComboAssetNames().get(index)).substring(0, comboNameSpring) + "_t.png";

        Glide.with(owner.getActivity())
                .load("http://tool.contentstore.example/contents/android/v2/package/"
                        + owner.storeParser.getId() + "/" + "cb"
                        + "/" + (String) owner.storeParser.getComboAssetNames().get(index)
                        + "/" + fileName)
                .asBitmap()
                .fitCenter()
                .into(new StoreImageTarget(this, comboImageView));

        // The expression types list must line up with the asset names at the same index.
        triggerHintView.showTriggerHint((ArrayList<Integer>) owner.storeParser.getExpressionType().get(index));

        if(triggerHintView.getItemCount() > 0) {
            triggerArea.setOnClickListener(new StoreHintClickListener(this));
        } else {
            // Clears the listener so a reused row keeps no hint handler from a combo that had
            // hints.
            triggerArea.setOnClickListener(null);
        }

        return view;

    }
}
