/*
 * List adapter that shows one row per entry in the hint view's hintItems, with the item's image
 * and name. When hintEnabled is set, it inflates the hint row layout and starts a fade animation
 * on the name each time a row is bound.
 */
package com.renrirel.milo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.util.ViewHolder;

final class TriggerHintAdapter extends BaseAdapter {
    final TriggerHintView hintView;

    TriggerHintAdapter(TriggerHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final int getCount() {
        return hintView.hintItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows read hintItems directly, so no item object is returned here.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when inflating; a recycled convertView keeps whichever layout
        // it was first inflated with.
        if (convertView == null) {
            if (hintView.hintEnabled)
                convertView = LayoutInflater.from(hintView.getContext()).inflate(R.layout.item_triggle_hint, null);
            else
                convertView = LayoutInflater.from(hintView.getContext()).inflate(R.layout.item_triggle, null);
        }

        ImageView triggleImageView = (ImageView) ViewHolder.get(convertView, R.id.triggle_image);
        TextView triggleTextView = (TextView) ViewHolder.get(convertView, R.id.triggle_name);

        if (hintView.hintEnabled) {
            // A new animation is built on each bind, so scrolling a row back into view replays the
            // fade.
            Animation animation = TriggerHintView.createFadeOutAnimation(hintView, triggleImageView, triggleTextView);
            triggleTextView.startAnimation(animation);
        }

        triggleImageView.setImageResource((hintView.hintItems.get(position)).imageResId);
        triggleTextView.setText(hintView.hintItems.get(position).name);
        return convertView;
    }
}
