/*
 * Abstract music picker panel with a single row of tracks from the shared music pool, a "none"
 * button, a close button and a volume seek bar. The constructor casts the context to PostActivity
 * and finds the seek bar and adjust images in the activity's own layout rather than in this panel.
 * Grid taps and seek bar moves go to listener objects that are built with this view. Button clicks
 * go to the abstract callbacks that subclasses implement. setSelectedType keeps the "none"
 * indicator, the adjust icon and the highlighted grid item in step with the current choice.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrirel.cn.R;
import com.renrirel.milo.PostActivity;
import com.renrirel.milo.enums.MusicSelectedType;
import com.renrirel.milokit.music.MLMusicPool;

public abstract class MusicView extends LinearLayout implements View.OnClickListener{

    //Views
    private Button closeButton;
    private GridView gridView;
    private RelativeLayout noneButtonLayout;
    private SeekBar seekBar;
    private TextView noneTextView;
    Context context;
    private PostActivity activity;

    //Adapters
    private BaseAdapter gridAdapter = new MusicViewAdapter(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new MusicViewSeekBarListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MusicViewItemClickListener(this);

    //Images
    View currentItemView;
    ImageView musicAdjustImage;
    ImageView voiceAdjustImage;
    private ImageView noneSelectImage;

    /**
     * The item currently drawn as selected, remembered so that a later MUSIC selection can clear
     * its highlight.
     */
    private View highlightedItemView;
    /**
     * Name label of the highlighted item, recoloured to the default colour when the selection
     * moves away or is cleared.
     */
    private TextView selectedNameView;

    //Booleans
    boolean musicSelected = false;

    public MusicView(Context context) {
        super(context);
        this.context = context;
        this.activity = (PostActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.music_view, this, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // These lookups go through the activity because the adjust images and the seek bar are
        // part of the activity layout, not music_view.
        this.musicAdjustImage = (ImageView)this.activity.findViewById(R.id.music_adjust_music_image);
        this.voiceAdjustImage = (ImageView)this.activity.findViewById(R.id.music_adjust_voice_image);
        this.noneButtonLayout = (RelativeLayout)findViewById(R.id.music_none_button_relativeLayout);
        this.closeButton = (Button)findViewById(R.id.music_view_close_button);
        this.noneSelectImage = (ImageView)findViewById(R.id.music_none_button_select_imageView);
        this.noneTextView = (TextView)findViewById(R.id.music_none_text_view);
        this.seekBar = (SeekBar)this.activity.findViewById(R.id.music_seek_bar);

        this.noneButtonLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.seekBar.setPadding((int)getResources().getDimension(R.dimen.view_thumb_offset), 0, (int)getResources().getDimension(R.dimen.view_thumb_offset), 0);
        this.seekBar.setThumbOffset((int)getResources().getDimension(R.dimen.view_thumb_offset));
        this.gridView = (GridView)findViewById(R.id.music_grid_view);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        // Width is item width × track count, plus two margins, plus one extra item width. For
        // example, with an 80 px item, a 10 px margin and 5 tracks this gives 400 + 20 + 80 = 500
        // px. Together with one column per track, this keeps every track in one row.
        this.gridView.setLayoutParams(new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.view_thumbnail_area_w2)*MLMusicPool.getInstance().getModel().size() + (int)getResources().getDimension(R.dimen.view_thumbnail_margin)*2 + (int)getResources().getDimension(R.dimen.view_thumbnail_area_w2), 
            RelativeLayout.LayoutParams.MATCH_PARENT));
        // Shifts the first column right by the music_view_none_size dimension.
        this.gridView.setPadding((int)getResources().getDimension(R.dimen.music_view_none_size), 0, 0, 0);
        this.gridView.setNumColumns(MLMusicPool.getInstance().getModel().size());
        this.gridView.setAdapter(this.gridAdapter);
    }

    /**
     * NONE clears the music flag, shows the none indicator and mute icon, and un-highlights
     * currentItemView. MUSIC reverses the indicator and icon, then moves the highlight from
     * highlightedItemView to currentItemView.
     */
    final void setSelectedType(MusicSelectedType type) {
        switch (type) {
        case NONE:
            this.musicSelected = false;
            this.noneSelectImage.setVisibility(View.VISIBLE);
            this.noneTextView.setTextColor(ContextCompat.getColor(this.context,R.color.music_selected_text_color));
            this.musicAdjustImage.setImageResource(R.drawable.edit_music_adjust_music_mute);
            // Until a track is picked there is no highlighted item to clear.
            if (this.currentItemView != null) {
                this.currentItemView.findViewById(R.id.music_highlight_image_view).setVisibility(View.INVISIBLE);
                this.selectedNameView.setTextColor(getResources().getColor(R.color.grid_view_text_default));
            }
            break;
        case MUSIC:
            this.musicSelected = true;
            this.noneSelectImage.setVisibility(View.INVISIBLE);
            this.noneTextView.setTextColor(ContextCompat.getColor(this.context,R.color.grid_view_text_default));
            this.musicAdjustImage.setImageResource(R.drawable.edit_music_adjust_music);
            // Clearing the old highlight first means switching tracks doesn't leave the previous
            // one marked.
            if (this.highlightedItemView != null) {
                this.highlightedItemView.findViewById(R.id.music_highlight_image_view).setVisibility(View.INVISIBLE);
                this.selectedNameView.setTextColor(getResources().getColor(R.color.grid_view_text_default));
            }

            // With no current item, MUSIC only updates the flag, indicator and icon, and no item
            // gets highlighted.
            if (this.currentItemView != null) {
                this.highlightedItemView = this.currentItemView;
                this.currentItemView.findViewById(R.id.music_highlight_image_view).setVisibility(View.VISIBLE);
                this.selectedNameView = (TextView)this.currentItemView.findViewById(R.id.music_name_text_view);
                this.selectedNameView.setTextColor(ContextCompat.getColor(this.context,R.color.music_selected_text_color));
            }
            break;
        }
    }

    /**
     * onClick below calls only the remove and close callbacks; the volume and selection callbacks
     * are not called anywhere in this class.
     */
    public abstract void musicViewChangedVolume(float currentProgress);

    public abstract void musicViewPushedCloseButton();

    public abstract void musicViewPushedRemoveButton();

    public abstract void musicViewSelectedMusic(int indexPath);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.music_none_button_relativeLayout:
            // The remove callback runs before the switch to NONE, so the subclass still sees the
            // old musicSelected value.
            musicViewPushedRemoveButton();
            setSelectedType(MusicSelectedType.NONE);
            break;
        case R.id.music_view_close_button:
            musicViewPushedCloseButton();
            break;
        }
    }
}
