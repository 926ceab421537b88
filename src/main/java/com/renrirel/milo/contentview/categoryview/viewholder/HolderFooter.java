/*
 * Holder for the footer row; binding only attaches a click listener to its root view.
 */
package com.renrirel.milo.contentview.categoryview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderFooter extends RecyclerView.ViewHolder {

    public HolderFooter(View itemView) {
        super(itemView);
    }
}
