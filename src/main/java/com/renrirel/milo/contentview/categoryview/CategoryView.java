/*
 * Horizontal category bar that owns a RecyclerView with a CategoryAdapter and forwards taps to an
 * outer listener. It registers itself as the adapter's click listener and shifts adapter positions
 * down by one before passing them on. It shifts incoming category indices up by one when a
 * selection comes from outside. When the target row is already fully on screen, a selection change
 * scrolls the list by one row width; otherwise it jumps straight to the target.
 */
package com.renrirel.milo.contentview.categoryview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.enums.CategoryType;
import com.renrirel.milokit.utils.MLPreference;

public class CategoryView extends RelativeLayout implements OnCategoryClick {

    /**
     * Adapter position of the first category, used when the bar is reset.
     */
    private final int defaultIndex = 1;
    private OnCategoryClick categoryClickListener = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private CategoryAdapter adapter = null;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.category_view, this, true);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        this.adapter = new CategoryAdapter(getContext());
        this.adapter.setOnItemClickListener(this);

        // With no item animator, notifyItemChanged rebinds rows at once without a cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
    }

    public void checkStoreVersion() {
        MLPreference pref = new MLPreference(getContext());

        // The dot exists only after the header has been bound at least once.
        if (adapter.getRedDot() != null) {
            if (pref.getValue("NEW_CONTENT_v2_3", true)) {
                adapter.getRedDot().setVisibility(View.VISIBLE);
            } else {
                adapter.getRedDot().setVisibility(View.INVISIBLE);
            }
        }
    }

    // category 클릭 시 callback - header, item, footer
    @Override
    public void onCategoryItemClick(CategoryType type, int position) {
        // Converts an adapter position to a category index: the header gives -1, the first
        // category 0, and the footer categories.size(). The outer listener must be set before any
        // tap.
        categoryClickListener.onCategoryItemClick(type, position-1);
    }

    // 외부 클릭에 의한 카테고리 선택을 위한 callback - header와 footer는 예외처리 하지 않음
    public void setCategoryScrollToItem(int position) {
        // Converts the category index to an adapter position; for example, index 2 becomes 3.
        position += 1;

        // Nothing happens until some row has been bound as selected, because the scroll step is
        // that row's width.
        if (adapter.getBeforeItemView() != null) {

            final int oldWidth = adapter.getBeforeItemView().getWidth();
            if (adapter.getSelectedIndex() < position) {

                // A target within the fully visible range is reached by scrolling one row width.
                // For example, with row 1 selected, a target of 3 and a last fully visible row of
                // 5, the list smooth-scrolls one width to the right. Otherwise it jumps to the
                // target.
                if (position <= this.layoutManager.findLastCompletelyVisibleItemPosition()) {
                    recyclerView.smoothScrollBy(oldWidth, 0);

                } else {
                    recyclerView.scrollToPosition(position);
                }

            } else if (adapter.getSelectedIndex() > position) {

                if (position >= this.layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    recyclerView.smoothScrollBy(-oldWidth, 0);

                } else {
                    recyclerView.scrollToPosition(position);
                }

            } else {
                // Same position: this only makes sure the row is on screen.
                recyclerView.scrollToPosition(position);
            }

            adapter.setSelectedIndex(position);
            // Only the new position is rebound; onBindViewHolder resets the previously selected
            // row itself through selectedItemView.
            adapter.notifyItemChanged(position);
        }
    }

    public void setOnCategoryItemClickListener(OnCategoryClick listener) {
        this.categoryClickListener = listener;
    }

    public void setRefreshCategoryView() {
        // Order: scroll back to the start, select the first category, rebuild the list, then
        // rebind everything so the row count and bindings match the new data.
        this.layoutManager.scrollToPosition(0);
        this.adapter.setSelectedIndex(defaultIndex);
        this.adapter.refreshData();
        this.adapter.notifyDataSetChanged();
    }
}
