/*
 * Click handler for the header row. It reports CategoryType.HEADER with its bound position to the
 * adapter's listener, then hides the red dot that the adapter captured when binding the header.
 */
package com.renrirel.milo.contentview.categoryview;

import android.view.View;

import com.renrirel.milo.enums.CategoryType;

final class HeaderClickListener implements View.OnClickListener {

    HeaderClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.categoryClickListener.onCategoryItemClick(CategoryType.HEADER, this.position);
        // Only the view is hidden here; the preference that onBindViewHolder and checkStoreVersion
        // read is not written.
        adapter.redDot.setVisibility(View.INVISIBLE);
    }

    final CategoryAdapter adapter;
    final int position;
}
