/*
 * One combo page with a combo image and six content images, each with a highlight overlay, plus a
 * separate limit overlay for the combo. Throughout, index 0 means the combo and 1..6 mean the
 * contents. contentViews and highlightViews are parallel lists in that order, onClick maps view
 * ids to the same numbers, and limitedContents is read by that index. The constructor inflates the
 * layout and fills every view field before anything else uses them. Limited-content status
 * callbacks then swap animated or static backgrounds on the overlays.
 */
package com.renrirel.milo.contentview.comboviews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.limited.LimitedContent;
import com.renrirel.milo.limited.LimitedContentStatus;
import com.renrirel.milokit.accessory.MLIndexPath;

import java.util.ArrayList;

public class OneComboView extends ComboView implements View.OnClickListener, ComboView.HighLight {

    private final String tag = "OneComboView";
    private ImageView oneComboImageView;
    private ImageView highlightView;

    private ImageView contentImageView1;
    private ImageView contentImageView2;
    private ImageView contentImageView3;
    private ImageView contentImageView4;
    private ImageView contentImageView5;
    private ImageView contentImageView6;

    private ImageView contentHighlightView1;
    private ImageView contentHighlightView2;
    private ImageView contentHighlightView3;
    private ImageView contentHighlightView4;
    private ImageView contentHighlightView5;
    private ImageView contentHighlightView6;

    private ImageView limitView;
    /**
     * Seven overlays indexed like contentViews: 0 for the combo, 1..6 for the contents.
     */
    private ArrayList highlightViews;
    /**
     * Six overlays for contents 1..6, stored at array slots 0..5; they are the same views as
     * highlightViews entries 1..6.
     */
    private ImageView contentHighlightViews[];

    public OneComboView(Context context) {
        super(context);
    }

    public OneComboView(Context context, int page, ArrayList images) {
        super(context, page, images);

        // The layout is inflated into this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.one_combo_view, this, true);
        ArrayList contentViews = new ArrayList();

        oneComboImageView = (ImageView) this.findViewById(R.id.one_combo_image_view);
        contentImageView1 = (ImageView) this.findViewById(R.id.one_combo_content_image_view1);
        contentImageView2 = (ImageView) this.findViewById(R.id.one_combo_content_image_view2);
        contentImageView3 = (ImageView) this.findViewById(R.id.one_combo_content_image_view3);
        contentImageView4 = (ImageView) this.findViewById(R.id.one_combo_content_image_view4);
        contentImageView5 = (ImageView) this.findViewById(R.id.one_combo_content_image_view5);
        contentImageView6 = (ImageView) this.findViewById(R.id.one_combo_content_image_view6);

        highlightView = (ImageView) this.findViewById(R.id.one_combo_highlight_view);
        contentHighlightView1 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view1);
        contentHighlightView2 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view2);
        contentHighlightView3 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view3);
        contentHighlightView4 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view4);
        contentHighlightView5 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view5);
        contentHighlightView6 = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view6);

        // The order of these adds defines the indices: the combo at 0, contents 1..6 after it.
        contentViews.add(oneComboImageView);
        contentViews.add(contentImageView1);
        contentViews.add(contentImageView2);
        contentViews.add(contentImageView3);
        contentViews.add(contentImageView4);
        contentViews.add(contentImageView5);
        contentViews.add(contentImageView6);

        highlightViews = new ArrayList();
        highlightViews.add(highlightView);
        highlightViews.add(contentHighlightView1);
        highlightViews.add(contentHighlightView2);
        highlightViews.add(contentHighlightView3);
        highlightViews.add(contentHighlightView4);
        highlightViews.add(contentHighlightView5);
        highlightViews.add(contentHighlightView6);

        // Each name is loaded into the view with the same index through OneComboBitmapTarget, so
        // more than seven names would overrun contentViews. Only views that receive an image
        // become clickable.
        for (int i = 0; i < images.size(); i++) {
            String name = (String)images.get(i);
            Glide.with(getContext()).load(name).asBitmap().fitCenter().into(new OneComboBitmapTarget(this, contentViews, i));
            ImageView imageView = (ImageView)contentViews.get(i);
            imageView.setOnClickListener(this);
        }

        this.limitView = (ImageView) this.findViewById(R.id.one_combo_limit_view);
        // These are looked up with the same ids as contentHighlightView1..6, so showing an overlay
        // here also shows the matching highlight.
        this.contentHighlightViews = new ImageView[6];
        this.contentHighlightViews[0] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view1);
        this.contentHighlightViews[1] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view2);
        this.contentHighlightViews[2] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view3);
        this.contentHighlightViews[3] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view4);
        this.contentHighlightViews[4] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view5);
        this.contentHighlightViews[5] = (ImageView) this.findViewById(R.id.one_combo_content_highlight_view6);
    }

    @Override
    public void highlightItem(int index, boolean bool) {
        if (bool) {
            // The index follows the highlightViews order, so 0 is the combo overlay and 1..6 the
            // content overlays.
            ImageView imageView = (ImageView)highlightViews.get(index);
            imageView.setVisibility(View.VISIBLE);
        } else {
            ImageView imageView = (ImageView)highlightViews.get(index);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void limitedContent(LimitedContent limitedContent, LimitedContentStatus status) {
        super.limitedContent(limitedContent, status);
        ImageView imageView = null;

        // limitedContent must be an element of limitedContents; its position picks the overlay.
        int index = this.limitedContents.indexOf(limitedContent);

        boolean isOnlyCombo = false;
        // Entry 0 belongs to the combo and uses limitView with the combo animation. Entry n uses
        // content overlay n at array slot n-1; for example, entry 3 uses contentHighlightViews[2].
        if (index == 0) {
            isOnlyCombo = true;
            imageView = limitView;
            imageView.setBackgroundResource(R.drawable.anim_limited_combo);
        } else {
            imageView = this.contentHighlightViews[index-1];
            imageView.setBackgroundResource(R.drawable.anim_limited_single);
        }

        // The background was just set from an animation resource, so this cast relies on that
        // resource being an AnimationDrawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();

        switch (status) {
            case ReadyToDownload:
            case Downloaded:
                // Stopping the animation and clearing the background leaves nothing drawn on the
                // overlay.
                frameAnimation.stop();
                imageView.setBackground(null);
                imageView.setVisibility(View.INVISIBLE);
                break;
            case Downloading:
                frameAnimation.start();
                imageView.setVisibility(View.VISIBLE);
                break;
            // On failure the overlay stays visible, and the animation is replaced by a static
            // image that matches the combo or a single item.
            case FailedToDownload:
                frameAnimation.stop();
                imageView.setVisibility(View.VISIBLE);

                if (isOnlyCombo) {
                    imageView.setBackgroundResource(R.drawable.limit_download_combo);
                } else {
                    imageView.setBackgroundResource(R.drawable.limit_download_single);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The combo image, and any id not listed below, keeps index 0.
        int index = 0;
        switch (v.getId()) {
            case R.id.one_combo_content_image_view2:
                index = 2;
                break;
            case R.id.one_combo_content_image_view1:
                index = 1;
                break;
            case R.id.one_combo_content_image_view5:
                index = 5;
                break;
            case R.id.one_combo_content_image_view4:
                index = 4;
                break;
            case R.id.one_combo_content_image_view6:
                index = 6;
                break;
            case R.id.one_combo_content_image_view3:
                index = 3;
                break;
        }

        // For example, tapping content image 3 reports limitedContents.get(3), or the index path
        // for (page, 3).
        if (this.isLimitedContent()) {
            callback.comboViewLimitedContentSelected((LimitedContent) this.limitedContents.get(index));
        } else {
            MLIndexPath path = getForContentIndexPath(page, index);
            callback.comboViewSelectedItem(path);
        }
    }

    @Override
    public void setLimitedContents(ArrayList limitedContents) {
        super.setLimitedContents(limitedContents);

        // Clearing limited contents hides the combo overlay and all six content overlays. Because
        // those views are shared, this also hides any highlight on contents 1..6; the combo
        // highlight is left unchanged.
        if (limitedContents == null) {
            this.limitView.setVisibility(View.INVISIBLE);

            for (ImageView imageView : this.contentHighlightViews) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
