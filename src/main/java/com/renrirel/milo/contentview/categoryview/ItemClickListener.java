/*
 * Click handler for a category row. It reports CategoryType.ITEM with the adapter position
 * captured at bind time to the adapter's categoryClickListener, which it looks up when the click
 * happens.
 */
package com.renrirel.milo.contentview.categoryview;

import android.view.View;

import com.renrirel.milo.enums.CategoryType;

final class ItemClickListener implements View.OnClickListener {

    ItemClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.categoryClickListener.onCategoryItemClick(CategoryType.ITEM, this.position);
    }

    final CategoryAdapter adapter;
    final int position;
}
