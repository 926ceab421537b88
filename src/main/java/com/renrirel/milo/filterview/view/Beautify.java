/*
 * Builds the beautify page, which has a horizontal list of five presets (none, then levels 1 to 4)
 * and a tune panel. The tune panel has five slim and five smooth buttons, with one visible mark
 * image per row. Both panels start from the stored beautifyLevel and slimLevel preference values.
 * Picking a preset lights it, saves its pair and moves the tune marks to match. A tune button
 * moves its row's mark, then applyLevel lights the preset with the same pair or none, and
 * saveLevel stores the pair and hands it to the camera fragment when one exists. selectedIndex
 * records which preset is lit.
 */
package com.renrirel.milo.filterview.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milokit.utils.MLBeautifyLevels;
import com.renrirel.milokit.utils.MLPreference;

import java.util.ArrayList;

public class Beautify extends RelativeLayout implements View.OnClickListener {

    /**
     * BeautifyOption items in preset order; a list position is also the index into
     * MLBeautifyLevels.levels that the adapter's click handler uses.
     */
    ArrayList levelItems;
    RecyclerView recyclerView;
    /**
     * Layout position of the lit preset, starting at 0; highlightLevel may set it to noLevel.
     */
    int selectedIndex;

    public ViewGroup tuneView;
    private ImageView slimImage0, slimImage1, slimImage2, slimImage3, slimImage4;
    private ImageView smoothImage0, smoothImage1, smoothImage2, smoothImage3, smoothImage4;
    private ArrayList slimImages = new ArrayList();
    private ArrayList smoothImages = new ArrayList();
    /**
     * Both start at 0, so a first showSlimLevel(0) or showSmoothLevel(0) returns early and leaves
     * the marks as the layout inflated them.
     */
    private int slimIndex = 0;
    private int smoothIndex = 0;

    private MLPreference preference;
    /**
     * Passed to highlightLevel when the tune marks match no preset.
     */
    private final int noLevel = -1;

    public Beautify(Context context) {
        super(context);
        preference = new MLPreference(getContext());
        initViews();
    }

    public Beautify(Context context, AttributeSet attrs) {
        super(context, attrs);
        preference = new MLPreference(getContext());
        initViews();
    }

    private void initViews() {
        // Reads the stored beautify and slim values, with level3's pair passed as the default
        // arguments.
        int index = preference.getValue("beautifyLevel", MLBeautifyLevels.level3.beautify), slim = preference.getValue("slimLevel", MLBeautifyLevels.level3.slim);
        LayoutInflater.from(getContext()).inflate(R.layout.beautify, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        levelItems = new ArrayList<>();
        // Five options at positions 0-4: no beautify, then levels 1 to 4, each with its drawable
        // and label.
        levelItems.add(new BeautifyOption(this, R.drawable.filter_nofilter, getContext().getString(R.string.no_beautify)));
        levelItems.add(new BeautifyOption(this, R.drawable.filter_beautify_level01, "1"));
        levelItems.add(new BeautifyOption(this, R.drawable.filter_beautify_level02, "2"));
        levelItems.add(new BeautifyOption(this, R.drawable.filter_beautify_level03, "3"));
        levelItems.add(new BeautifyOption(this, R.drawable.filter_beautify_level04, "4"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.beautify_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new BeautifyAdapter());
        // Posted with the stored pair, so it runs later from the list's message queue, after this
        // constructor has returned.
        recyclerView.post(new BeautifyTask(this, index, slim));

        tuneView = (ViewGroup)findViewById(R.id.beautify_tune);
        slimImage0 = (ImageView)findViewById(R.id.tune_slim_lv0_image);
        slimImage1 = (ImageView)findViewById(R.id.tune_slim_lv1_image);
        slimImage2 = (ImageView)findViewById(R.id.tune_slim_lv2_image);
        slimImage3 = (ImageView)findViewById(R.id.tune_slim_lv3_image);
        slimImage4 = (ImageView)findViewById(R.id.tune_slim_lv4_image);
        smoothImage0 = (ImageView)findViewById(R.id.tune_smooth_lv0_image);
        smoothImage1 = (ImageView)findViewById(R.id.tune_smooth_lv1_image);
        smoothImage2 = (ImageView)findViewById(R.id.tune_smooth_lv2_image);
        smoothImage3 = (ImageView)findViewById(R.id.tune_smooth_lv3_image);
        smoothImage4 = (ImageView)findViewById(R.id.tune_smooth_lv4_image);

        findViewById(R.id.tune_slim_lv0_button).setOnClickListener(this);
        findViewById(R.id.tune_slim_lv1_button).setOnClickListener(this);
        findViewById(R.id.tune_slim_lv2_button).setOnClickListener(this);
        findViewById(R.id.tune_slim_lv3_button).setOnClickListener(this);
        findViewById(R.id.tune_slim_lv4_button).setOnClickListener(this);

        findViewById(R.id.tune_smooth_lv0_button).setOnClickListener(this);
        findViewById(R.id.tune_smooth_lv1_button).setOnClickListener(this);
        findViewById(R.id.tune_smooth_lv2_button).setOnClickListener(this);
        findViewById(R.id.tune_smooth_lv3_button).setOnClickListener(this);
        findViewById(R.id.tune_smooth_lv4_button).setOnClickListener(this);

        // List order matches level numbers, so image i marks tune level i for buttons lv0 to lv4.
        slimImages.add(slimImage0);
        slimImages.add(slimImage1);
        slimImages.add(slimImage2);
        slimImages.add(slimImage3);
        slimImages.add(slimImage4);

        smoothImages.add(smoothImage0);
        smoothImages.add(smoothImage1);
        smoothImages.add(smoothImage2);
        smoothImages.add(smoothImage3);
        smoothImages.add(smoothImage4);

        // The stored beautify value doubles as the smooth level; any value outside 0-4 hides every
        // smooth mark.
        showSmoothLevel(index);
        showSlimLevel(slim);
    }

    /**
     * Checks the pair against level0 through level4 in turn and highlights the first preset whose
     * beautify and slim both match. A pair that no preset holds clears the highlight through
     * noLevel.
     */
    void applyLevel(MLBeautifyLevels.MLBeautifyLevel level) {
        if (MLBeautifyLevels.level0.beautify == level.beautify && MLBeautifyLevels.level0.slim == level.slim) {
            highlightLevel(0);
        } else if (MLBeautifyLevels.level1.beautify == level.beautify && MLBeautifyLevels.level1.slim == level.slim) {
            highlightLevel(1);
        } else if (MLBeautifyLevels.level2.beautify == level.beautify && MLBeautifyLevels.level2.slim == level.slim) {
            highlightLevel(2);
        } else if (MLBeautifyLevels.level3.beautify == level.beautify && MLBeautifyLevels.level3.slim == level.slim) {
            highlightLevel(3);
        } else if (MLBeautifyLevels.level4.beautify == level.beautify && MLBeautifyLevels.level4.slim == level.slim) {
            highlightLevel(4);
        } else {
            highlightLevel(noLevel);
        }
    }

    /**
     * Does nothing when level is already shown; otherwise it makes only the image at level
     * visible. A level outside 0-4 hides all five and leaves slimIndex unchanged.
     */
    private void showSlimLevel(int level) {
        if (slimIndex != level) {
            for (int index = 0; index < slimImages.size(); index++) {
                if (index == level) {
                    slimIndex = index;
                    ((View) slimImages.get(index)).setVisibility(View.VISIBLE);
                } else {
                    ((View) slimImages.get(index)).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showSmoothLevel(int level) {
        if (smoothIndex != level) {
            // The loop is bounded by slimImages.size(); both lists hold five images, so the bound
            // fits smoothImages too.
            for (int index = 0; index < slimImages.size(); index++) {
                if (index == level) {
                    smoothIndex = index;
                    ((View) smoothImages.get(index)).setVisibility(View.VISIBLE);
                } else {
                    ((View) smoothImages.get(index)).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Stores the pair under beautifyLevel and slimLevel first, so the values persist even when no
     * camera fragment exists yet.
     */
    void saveLevel(MLBeautifyLevels.MLBeautifyLevel level) {
        preference.put("beautifyLevel", level.beautify);
        preference.put("slimLevel", level.slim);
        // At start (BeautifyTask) there is no camera yet while the permissions are being asked.
        if (((MainActivity) getContext()).mCameraFragment != null) ((MainActivity) getContext()).mCameraFragment.setBeautifyLevel(level);
    }

    /**
     * Moves the highlight from selectedIndex to level. Each item is updated only when its
     * holder is attached.
     */
    private void highlightLevel(int level) {
        // A real level moves the highlight; noLevel only unlights the current item.
        if (level != noLevel) {
            if (recyclerView.findViewHolderForLayoutPosition(selectedIndex) != null) {
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).highlight.setVisibility(View.INVISIBLE);
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_626262));
            }
            // Updated even when neither holder is attached, so the index can run ahead of what is
            // drawn.
            selectedIndex = level;
            if (recyclerView.findViewHolderForLayoutPosition(selectedIndex) != null) {
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).highlight.setVisibility(View.VISIBLE);
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).name.setTextColor(ContextCompat.getColor(getContext(), R.color.filter_highlight));
            }
        } else {
            if (recyclerView.findViewHolderForLayoutPosition(selectedIndex) != null) {
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).highlight.setVisibility(View.INVISIBLE);
                ((BeautifyAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedIndex)).name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_626262));
                // Set to noLevel only when the old item's holder was attached; otherwise
                // selectedIndex keeps its previous position.
                selectedIndex = level;
            }
        }
    }

    /**
     * Returns the negation of tuneMode for the caller to store. True hides the preset list, shows
     * tuneView and returns false; false does the reverse and returns true.
     */
    public boolean goTune(boolean tuneMode) {
        boolean nowTune = false;
        if (tuneMode) {
            recyclerView.setVisibility(View.GONE);
            tuneView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tuneView.setVisibility(View.GONE);
            nowTune = true;
        }
        return nowTune;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tune_slim_lv0_button:
                showSlimLevel(0);
                break;
            case R.id.tune_slim_lv1_button:
                showSlimLevel(1);
                break;
            case R.id.tune_slim_lv2_button:
                showSlimLevel(2);
                break;
            case R.id.tune_slim_lv3_button:
                showSlimLevel(3);
                break;
            case R.id.tune_slim_lv4_button:
                showSlimLevel(4);
                break;
            case R.id.tune_smooth_lv0_button:
                showSmoothLevel(0);
                break;
            case R.id.tune_smooth_lv1_button:
                showSmoothLevel(1);
                break;
            case R.id.tune_smooth_lv2_button:
                showSmoothLevel(2);
                break;
            case R.id.tune_smooth_lv3_button:
                showSmoothLevel(3);
                break;
            case R.id.tune_smooth_lv4_button:
                showSmoothLevel(4);
                break;
        }
        // Runs after every click. It rebuilds the pair from the current smooth and slim marks,
        // highlights the matching preset and saves the pair.
        applyLevel(new MLBeautifyLevels.MLBeautifyLevel(smoothIndex, slimIndex));
        saveLevel(new MLBeautifyLevels.MLBeautifyLevel(smoothIndex, slimIndex));
    }

    /**
     * Binds levelItems to filter_item views and acts as the single click listener for all of them.
     */
    private final class BeautifyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public final void onClick(View nearbyView) {
            // Clicking the preset that is already lit does nothing. Clicking a different one moves
            // the highlight, unlighting the old item only if its holder is attached.
            if (Beautify.this.selectedIndex != Beautify.this.recyclerView.getChildLayoutPosition(nearbyView)) {
                if (Beautify.this.recyclerView.findViewHolderForLayoutPosition(Beautify.this.selectedIndex) != null) {
                    ((BeautifyAdapter.ViewHolder) Beautify.this.recyclerView.findViewHolderForLayoutPosition(Beautify.this.selectedIndex)).highlight.setVisibility(View.INVISIBLE);
                    ((BeautifyAdapter.ViewHolder) Beautify.this.recyclerView.findViewHolderForLayoutPosition(Beautify.this.selectedIndex)).name.setTextColor(ContextCompat.getColor(Beautify.this.getContext(), R.color.color_626262));
                }
                // The clicked view is attached, so its holder is found without a null check.
                Beautify.this.selectedIndex = Beautify.this.recyclerView.getChildLayoutPosition(nearbyView);
                ((BeautifyAdapter.ViewHolder) Beautify.this.recyclerView.findViewHolderForLayoutPosition(Beautify.this.selectedIndex)).highlight.setVisibility(View.VISIBLE);
                ((BeautifyAdapter.ViewHolder) Beautify.this.recyclerView.findViewHolderForLayoutPosition(Beautify.this.selectedIndex)).name.setTextColor(ContextCompat.getColor(Beautify.this.getContext(), R.color.filter_highlight));
                // Saves the preset's pair, then moves the tune marks to its beautify and slim
                // values so both panels agree; for example, clicking position 3 saves levels[3].
                Beautify.this.saveLevel(MLBeautifyLevels.levels[Beautify.this.selectedIndex]);
                Beautify.this.showSmoothLevel(MLBeautifyLevels.levels[Beautify.this.selectedIndex].beautify);
                Beautify.this.showSlimLevel(MLBeautifyLevels.levels[Beautify.this.selectedIndex].slim);
            }
        }

        public final int getItemCount() {
            return Beautify.this.levelItems.size();
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderInstance, int index) {
            ViewHolder holder = (ViewHolder) viewHolderInstance;
            // Glide loads the option's int index as an Android resource id, scaled with fitCenter.
            Glide.with(Beautify.this.getContext()).load(((BeautifyOption) Beautify.this.levelItems.get(index)).index).fitCenter().into(holder.image);
            holder.name.setText(((BeautifyOption) Beautify.this.levelItems.get(index)).name);
        }

        /**
         * The viewType argument, here named level, is ignored; every item view shares this adapter
         * as its click listener.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int level) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item, viewGroup, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        /**
         * Caches an item's image, highlight overlay and label; the highlight's visibility and the
         * label's color show which preset is lit.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public ImageView highlight;
            public TextView name;

            public ViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.filter_image);
                this.highlight = (ImageView) view.findViewById(R.id.filter_highlight);
                this.name = (TextView) view.findViewById(R.id.filter_name);
            }
        }
    }
}
