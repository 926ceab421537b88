package com.renrirel.milo.view.detailfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.util.ViewHolder;

/**
 * Store accessory grid built from storeParser asset names.
 */
public class DetailFragment$ContentGridViewAdapterForStore extends BaseAdapter {
    final DetailFragment owner;

    public DetailFragment$ContentGridViewAdapterForStore(DetailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public int getCount() {
        if(owner.themeIndex != -1) {
            return owner.storeParser.getContentAssetNames().size();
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
    public View getView(int index, View view, ViewGroup viewgroup) {
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_contents_grid_view, null);
        }
        ImageView itemView = (ImageView) ViewHolder.get(view, R.id.detail_contents_item);

        // The first two characters of the asset name give the URL folder, so names must be at
        // least two long. Example: "ab1.x" gives "ab".
        String contentType = ((String) owner.storeParser.getContentAssetNames().get(index)).substring(0,2);

        // A name with no dot makes indexOf return -1 and substring throw. Example: "ab1.x" gives
        // "ab1_t.png".
        int comboNameSpring = ((String) owner.storeParser.getContentAssetNames().get(index)).indexOf(".");
        String fileName = ((String) owner.storeParser.getContentAssetNames().get(index)).substring(0, comboNameSpring) + "_t.png";

        Glide.with(owner.getActivity())
                .load(
                        "http://tool.contentstore.example/contents/android/v2/package/"
                                + owner.storeParser.getId() + "/" + contentType + "/" + (String) owner.storeParser.getContentAssetNames().get(index)
                                + "/" + fileName
                )
                .into(itemView);

        return view;
    }
}
