/*
 * Holder for the header row; the adapter looks up the red dot in its view during binding.
 */
package com.renrirel.milo.contentview.categoryview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderHeader extends RecyclerView.ViewHolder {

    public HolderHeader(View itemView) {
        super(itemView);
    }
}
