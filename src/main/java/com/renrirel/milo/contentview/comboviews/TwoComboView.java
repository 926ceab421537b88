/*
 * Shows two combo images and two single content images, each with a highlight overlay and a
 * download-status indicator. Slots 0 and 1 are combos and 2 and 3 contents; this order is shared
 * by the image list, the highlight list, limitedContents and the id mapping in onClick. The
 * constructor starts one Glide load per path and listens for taps on each filled slot, reported
 * through the inherited callback.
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

import java.util.ArrayList;

public class TwoComboView extends ComboView implements View.OnClickListener, ComboView.HighLight {

    private final String tag                     = "TwoComboView";

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView contentImageView1;
    private ImageView contentImageView2;
    private ImageView highlightView1;
    private ImageView highlightView2;
    private ImageView contentHighlightView1;
    private ImageView contentHighlightView2;
    /**
     * Overlays in slot order: the two combo overlays first, then the two content ones.
     */
    private ArrayList highlightViews;

    /**
     * Indicators are split: limitViews covers combo slots 0 and 1, contentLimitViews covers slots
     * 2 and 3 at its positions 0 and 1.
     */
    private ImageView[] limitViews;
    private ImageView[] contentLimitViews;

    public TwoComboView(Context context) {
        super(context);
    }

    public TwoComboView(final Context context, int page, final ArrayList dataSource) {
        super(context, page, dataSource);

        // Inflation must precede the findViewById lookups, which search the inflated
        // two_combo_view layout.
        LayoutInflater.from(context).inflate(R.layout.two_combo_view, this, true);

        // 初始化ContentView视图
        this.imageView1 = (ImageView) findViewById(R.id.two_combo_image_view1);
        this.imageView2 = (ImageView) findViewById(R.id.two_combo_image_view2);
        this.contentImageView1 = (ImageView) findViewById(R.id.two_combo_content_image_view1);
        this.contentImageView2 = (ImageView) findViewById(R.id.two_combo_content_image_view2);
        this.highlightView1 = (ImageView) findViewById(R.id.two_combo_highlight_view1);
        this.highlightView2 = (ImageView) findViewById(R.id.two_combo_highlight_view2);
        this.contentHighlightView1 = (ImageView) findViewById(R.id.two_combo_content_highlight_view1);
        this.contentHighlightView2 = (ImageView) findViewById(R.id.two_combo_content_highlight_view2);

        ArrayList imageViews = new ArrayList();
        imageViews.add(this.imageView1);
        imageViews.add(this.imageView2);
        imageViews.add(this.contentImageView1);
        imageViews.add(this.contentImageView2);

        this.highlightViews = new ArrayList();
        this.highlightViews.add(this.highlightView1);
        this.highlightViews.add(this.highlightView2);
        this.highlightViews.add(this.contentHighlightView1);
        this.highlightViews.add(this.contentHighlightView2);

        // Glide下载
        for (int index = 0; index < this.images.size(); index++) {

            String path = (String) this.images.get(index);
            Glide.with(getContext())
                    .load(path)
                    .asBitmap()
                    .fitCenter()
                    .into(new TwoComboBitmapTarget(TwoComboView.this, imageViews, index));

            ImageView imageView = (ImageView) imageViews.get(index);
            imageView.setOnClickListener(TwoComboView.this);
        }

        // 初始化Limit Status ImageVeiw
        this.limitViews = new ImageView[2];
        this.limitViews[0] = (ImageView) findViewById(R.id.two_combo_limit_view1);
        this.limitViews[1] = (ImageView) findViewById(R.id.two_combo_limit_view2);

        this.contentLimitViews = new ImageView[2];
        this.contentLimitViews[0] = (ImageView) findViewById(R.id.two_combo_content_limit_view1);
        this.contentLimitViews[1] = (ImageView) findViewById(R.id.two_combo_content_limit_view2);

    }

    /**
     * Shows or hides one slot's overlay, with index 0 to 3 in slot order; INVISIBLE keeps the
     * overlay's layout space.
     */
    @Override
    public void highlightItem(int index, boolean isHighLight) {

        if (isHighLight) {
            ImageView highlightView = (ImageView) this.highlightViews.get(index);
            highlightView.setVisibility(VISIBLE);
        } else {
            ImageView highlightView = (ImageView) this.highlightViews.get(index);
            highlightView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Updates one limited content's indicator after the base class handles the update; its
     * position in limitedContents chooses the indicator.
     */
    @Override
    public void limitedContent(LimitedContent limitedContent, LimitedContentStatus limitedContentStatus) {

        super.limitedContent(limitedContent, limitedContentStatus);

        boolean isCombo;
        ImageView imageView;

        int index = this.limitedContents.indexOf(limitedContent);

        // Positions below 2 are combos with the combo animation; others shift down by two, so
        // position 3 uses contentLimitViews[1]. A content missing from the list gives -1, takes
        // this branch and the array lookup throws.
        if (index < 2) {
            isCombo = true;
            imageView = limitViews[index];
            imageView.setBackgroundResource(R.drawable.anim_limited_combo);
        } else {
            isCombo = false;
            imageView = contentLimitViews[index - 2];
            imageView.setBackgroundResource(R.drawable.anim_limited_single);
        }

        // The cast relies on the background just set being an animation; resetting it on each call
        // also replaces a failure image or null left by an earlier update.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        switch (limitedContentStatus) {
            // Ready and finished downloads hide the indicator and clear its background.
            case ReadyToDownload:
            case Downloaded:
                animationDrawable.stop();
                imageView.setBackground(null);
                imageView.setVisibility(INVISIBLE);
                break;

            // Downloading shows the indicator with its animation running.
            case Downloading:
                animationDrawable.start();
                imageView.setVisibility(VISIBLE);
                break;

            // A failure shows a static image matching the slot kind, chosen by the flag set above.
            case FailedToDownload:
                animationDrawable.stop();
                imageView.setVisibility(VISIBLE);

                if (isCombo) {
                    imageView.setBackgroundResource(R.drawable.limit_download_combo);
                } else {
                    imageView.setBackgroundResource(R.drawable.limit_download_single);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {

        int index = 0;
        switch (v.getId()) {
            case R.id.two_combo_image_view1:
                index = 0;
                break;
            case R.id.two_combo_image_view2:
                index = 1;
                break;
            case R.id.two_combo_content_image_view1:
                index = 2;
                break;
            case R.id.two_combo_content_image_view2:
                index = 3;
                break;
            default:
                break;
        }

        if (this.isLimitedContent()) {
            callback.comboViewLimitedContentSelected((LimitedContent) this.limitedContents.get(index));
        } else {
            callback.comboViewSelectedItem(getForContentIndexPath(this.page, index));
        }

    }

}
