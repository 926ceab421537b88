/*
 * Supplies grid cells from the activity's fileNames and durations. getCount reads
 * fileNames.length, so the adapter may only be attached after a load has set that array. Each cell
 * shows a Glide thumbnail of the file and its duration text. getItem and getItemId return
 * placeholders, and the click listener indexes fileNames directly.
 */
package com.renrirel.milo.mypage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.util.ViewHolder;

final class VideoGridAdapter extends BaseAdapter
{
    final MyPagesActivity mActivity;

    VideoGridAdapter(MyPagesActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final int getCount()
    {
        return mActivity.fileNames.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final View view;
        if (convertView == null)
        {
            view = LayoutInflater.from(mActivity.context).inflate(R.layout.item_my_page_grid_view, null);
            // Each cell is a third of the screen width with a 3:4 shape. For example, 1080 px
            // gives 1080/3 = 360 wide and 360*4/3 = 480 high, and the integer division drops any
            // remainders.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    mActivity.screenWidth / 3,
                    mActivity.screenWidth / 3 * 4 / 3));
        }
        else view = convertView;

        // init view holders
        final ImageView thumbnail = ViewHolder.get(view, R.id.my_page_item_thumbnail_image_view);
        final TextView duration = ViewHolder.get(view, R.id.my_page_item_duration_text_view);

        // The same folder-plus-name path is used for both videos and images.
        Glide.with(mActivity.context).
            load(mActivity.videoPath + mActivity.fileNames[position])
            .asBitmap()
            .fitCenter()
            .centerCrop()
            .into(thumbnail);

        // Images and unreadable videos have a null entry here.
        duration.setText(mActivity.durations[position]);

        return view;
    }
}
