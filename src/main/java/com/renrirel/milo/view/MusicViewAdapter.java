/*
 * Fills a music list with one row per entry in the MLMusicPool singleton. Each row shows a
 * thumbnail loaded through Glide and the entry's name, both looked up by row position in the pool.
 * The owning MusicView supplies the context used for inflation and image loading.
 */
package com.renrirel.milo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.util.ViewHolder;
import com.renrirel.milokit.music.MLMusicPool;

final class MusicViewAdapter extends BaseAdapter {
    final MusicView musicView;

    MusicViewAdapter(MusicView musicView) {
        super();
        this.musicView = musicView;
    }

    @Override
    public final int getCount() {
        // The count is read from the pool on each call, so pool changes show up once the list
        // refreshes.
        return MLMusicPool.getInstance().getModel().size();
    }

    @Override
    public final Object getItem(int position) {
        // No item object or stable id is given out; each row is built from its position alone.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; a new one is inflated only when none is passed in.
            convertView = LayoutInflater.from(this.musicView.context).inflate(R.layout.item_music_view, null);
        }
        ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.music_image_view);
        TextView textView = (TextView) ViewHolder.get(convertView, R.id.music_name_text_view);
        // The thumbnail id is boxed to Integer so that Glide loads it as a resource id.
        Glide.with(this.musicView.context).load(Integer.valueOf(MLMusicPool.getInstance().getThumbnailID(position))).fitCenter().into(imageView);
        textView.setText(MLMusicPool.getInstance().getMusicName(position));
        return convertView;
    }
}
