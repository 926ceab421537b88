/*
 * Callback for taps on the category bar. It carries the row kind and a position whose meaning
 * depends on the caller: an adapter position from the adapter, a category index from CategoryView.
 */
package com.renrirel.milo.contentview.categoryview;

import com.renrirel.milo.enums.CategoryType;

public interface OnCategoryClick {
    void onCategoryItemClick(CategoryType type, int position);
}
