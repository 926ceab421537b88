/*
 * Holder for a category row that looks up its container layout, name text and thumbnail image once
 * when it is created. Binding can then restyle them without repeated findViewById calls.
 * CategoryAdapter paints the container layout and remembers it as the selected row.
 */
package com.renrirel.milo.contentview.categoryview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.cn.R;

public class HolderItem extends RecyclerView.ViewHolder {

    private final RelativeLayout itemLayout;
    private final TextView themeNameTv;
    private final ImageView thumbIv;

    public HolderItem(View itemView) {
        super(itemView);

        itemLayout = (RelativeLayout) itemView.findViewById(R.id.view_category_item_relative);
        themeNameTv = (TextView) itemView.findViewById(R.id.txtName);
        thumbIv = (ImageView) itemView.findViewById(R.id.ivListItem);
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }

    public TextView getThemeNameTv() {
        return themeNameTv;
    }

    public ImageView getThumbIv() {
        return thumbIv;
    }
}
