/*
 * Builds a horizontal category strip for a RecyclerView. Position 0 is a header, positions 1..n
 * are the categories built by refreshData (an optional limited theme first, then one entry per
 * ThemeManager theme), and position n+1 is a footer. onCreateViewHolder picks one of three holders
 * from the ordinal that getItemViewType returns. onBindViewHolder fills each holder and attaches a
 * click listener that carries the bound position back through categoryClickListener. The selected
 * category is kept as an adapter position in selectedIndex, and the last row painted as selected
 * is kept in selectedItemView so that a later selection can repaint it with the default colors.
 */
package com.renrirel.milo.contentview.categoryview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.contentview.categoryview.viewholder.HolderFooter;
import com.renrirel.milo.contentview.categoryview.viewholder.HolderHeader;
import com.renrirel.milo.contentview.categoryview.viewholder.HolderItem;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.limited.LimitedTheme;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.utils.MLPreference;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * The ordinals of these constants are the view type ids that both getItemViewType and
     * onCreateViewHolder use.
     */
    private enum ItemType {
        HEADER, ITEM, FOOTER
    }

    /**
     * Adapter position of the selected category; 1 is the first category, because 0 is the header.
     */
    private int selectedIndex = 1;
    private Context context = null;

    /**
     * The click listener classes read this when a row is tapped, so it must be set before any row
     * is clicked.
     */
    OnCategoryClick categoryClickListener = null;

    private ArrayList categories;
    /**
     * Red dot inside the header, captured when the header is bound; it stays null until then.
     */
    ImageView redDot = null;
    /**
     * Layout of the row last painted as selected; it is repainted to the default colors when
     * another position is bound as selected.
     */
    private RelativeLayout selectedItemView = null;

    public CategoryAdapter(Context context) {
        this.context = context;
        refreshData();
    }

    public RelativeLayout getBeforeItemView() {
        return selectedItemView;
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header at position 0 and the footer after the last category. For
        // example, 3 categories give 5 rows, with the footer at position 4.
        return categories.size()+2;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ItemType.HEADER.ordinal();

        } else {
            // The footer position is the theme count plus one for the header, plus one more when a
            // limited theme exists. This equals categories.size()+1 as long as the list built by
            // refreshData reflects the current ThemeManager and limited-content state.
            int footerIndex = ThemeManager.getInstance().themeModels.size()+1;
            if (LimitedContentManager.getInstance().hasLimitedTheme()) {
                footerIndex++;
            }

            if (footerIndex == position) {
                return ItemType.FOOTER.ordinal();
            }
        }
        return ItemType.ITEM.ordinal();
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        if (h instanceof HolderHeader) {
            HolderHeader holder = (HolderHeader)h;

            // This preference defaults to true, so the dot shows until the stored value is false.
            MLPreference pref = new MLPreference(context);
            redDot = (ImageView) holder.itemView.findViewById(R.id.category_reddot);
            if (pref.getValue("NEW_CONTENT_v2_3", true)) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new HeaderClickListener(this, position));

        } else if (h instanceof HolderItem) {
            HolderItem holder = (HolderItem)h;

            // position-1 skips the header, so position 1 maps to categories[0], which is the
            // limited theme when one exists.
            CategoryModel model = (CategoryModel)this.categories.get(position-1);

            holder.getThemeNameTv().setText(model.getName());

            Glide.with(context).load(model.getThumbName()).asBitmap().fitCenter().into(holder.getThumbIv());

            if (position == selectedIndex) {
                // The previously selected row is reset first, so only one row shows the selection
                // colors even though the old row is not rebound.
                if (selectedItemView != null) {
                    selectedItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                    TextView prevBtn = (TextView) selectedItemView.findViewById(R.id.txtName);
                    prevBtn.setTextColor(ContextCompat.getColor(context, R.color.category_name_default));
                }
                holder.getItemLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.category_select));
                holder.getThemeNameTv().setTextColor(ContextCompat.getColor(context, R.color.category_name_select));
                selectedItemView = holder.getItemLayout();

            } else {
                // Recycled holders may still carry the selection colors, so every non-selected row
                // is reset to the defaults.
                holder.getItemLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.category_default));
                holder.getThemeNameTv().setTextColor(ContextCompat.getColor(context, R.color.category_name_default));
            }

            // The position is captured at bind time and is the value reported when the row is
            // clicked.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));

        } else if (h instanceof HolderFooter) {

            HolderFooter holder = (HolderFooter)h;
            holder.itemView.setOnClickListener(new FooterClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup rv, int itemType) {
        if (itemType == ItemType.HEADER.ordinal()) {
            return new HolderHeader(LayoutInflater.from(rv.getContext()).inflate(R.layout.category_header, rv, false));
        } else if (itemType == ItemType.ITEM.ordinal()) {
            return new HolderItem(LayoutInflater.from(rv.getContext()).inflate(R.layout.category_list_item, rv, false));
        } else if (itemType == ItemType.FOOTER.ordinal()) {
            return new HolderFooter(LayoutInflater.from(rv.getContext()).inflate(R.layout.category_footer, rv, false));
        }
        // Reached only for a type id that getItemViewType does not produce.
        return null;
    }

    public void refreshData() {

        // Replaces the whole list, so callers must notify the adapter afterwards;
        // setRefreshCategoryView does this with notifyDataSetChanged.
        categories = new ArrayList();

        // The limited theme is added first so that it sits at adapter position 1.
        if (LimitedContentManager.getInstance().hasLimitedTheme()) {
            LimitedTheme item = LimitedContentManager.getInstance().data;
            CategoryModel limitTheme = new CategoryModel(item.name, item.thumbName);
            categories.add(limitTheme);
        }

        for (ThemeModel entry : ThemeManager.getInstance().themeModels) {
            String name = entry.getName();
            // Themes use their small thumbnail, while the limited theme uses its own thumbName.
            String thumbName = entry.getSmallThumbName();
            CategoryModel item = new CategoryModel(name, thumbName);
            categories.add(item);
        }
    }

    public void setOnItemClickListener(OnCategoryClick listener) {
        categoryClickListener = listener;

    }

    /**
     * Only records the position; the row is repainted when that position is rebound, for example
     * through notifyItemChanged.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
