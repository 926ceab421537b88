/*
 * Shows up to eight content images, each with a highlight overlay and a download-status indicator.
 * The constructor inflates the layout, starts one Glide load per image path and listens for taps
 * on each filled slot. Slot position is the shared key: it indexes the image list, the highlight
 * list, the status array and the inherited limitedContents, and onClick turns a view id back into
 * it before reporting through the inherited callback. highlightItem and limitedContent are called
 * from outside to update overlays and indicators.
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

public class OnlyContentsView extends ComboView implements View.OnClickListener, ComboView.HighLight {

    private final String tag                     = "OnlyContentsView";

    /**
     * Content slots in layout order; the constructor copies them into a list whose position is the
     * slot index.
     */
    private ImageView   contentView1;
    private ImageView   contentView2;
    private ImageView   contentView3;
    private ImageView   contentView4;
    private ImageView   contentView5;
    private ImageView   contentView6;
    private ImageView   contentView7;
    private ImageView   contentView8;
    /**
     * Highlight overlays, one per content slot, listed in the same order so highlightItem can
     * reach them by slot index.
     */
    private ImageView   highlightView1;
    private ImageView   highlightView2;
    private ImageView   highlightView3;
    private ImageView   highlightView4;
    private ImageView   highlightView5;
    private ImageView   highlightView6;
    private ImageView   highlightView7;
    private ImageView   highlightView8;

    // 每个Content图片对应的高亮视图
    private ArrayList   highlightViews;

    // Content下载的状态总览
    private ImageView[] limitViews;

    public OnlyContentsView(Context context) {
        super(context);
    }

    public OnlyContentsView(final Context context, int page, final ArrayList dataSource) {
        super(context, page, dataSource);

        // Inflation must come before the findViewById calls below, which search the inflated
        // only_contents_view layout attached to this view.
        LayoutInflater.from(context).inflate(R.layout.only_contents_view, this, true);

        // 初始化ContentView视图
        this.contentView1 = (ImageView) findViewById(R.id.only_content_image_view1);
        this.contentView2 = (ImageView) findViewById(R.id.only_content_image_view2);
        this.contentView3 = (ImageView) findViewById(R.id.only_content_image_view3);
        this.contentView4 = (ImageView) findViewById(R.id.only_content_image_view4);
        this.contentView5 = (ImageView) findViewById(R.id.only_content_image_view5);
        this.contentView6 = (ImageView) findViewById(R.id.only_content_image_view6);
        this.contentView7 = (ImageView) findViewById(R.id.only_content_image_view7);
        this.contentView8 = (ImageView) findViewById(R.id.only_content_image_view8);

        this.highlightView1 = (ImageView) findViewById(R.id.only_content_highlight_view1);
        this.highlightView2 = (ImageView) findViewById(R.id.only_content_highlight_view2);
        this.highlightView3 = (ImageView) findViewById(R.id.only_content_highlight_view3);
        this.highlightView4 = (ImageView) findViewById(R.id.only_content_highlight_view4);
        this.highlightView5 = (ImageView) findViewById(R.id.only_content_highlight_view5);
        this.highlightView6 = (ImageView) findViewById(R.id.only_content_highlight_view6);
        this.highlightView7 = (ImageView) findViewById(R.id.only_content_highlight_view7);
        this.highlightView8 = (ImageView) findViewById(R.id.only_content_highlight_view8);

        ArrayList imageViews = new ArrayList();
        imageViews.add(this.contentView1);
        imageViews.add(this.contentView2);
        imageViews.add(this.contentView3);
        imageViews.add(this.contentView4);
        imageViews.add(this.contentView5);
        imageViews.add(this.contentView6);
        imageViews.add(this.contentView7);
        imageViews.add(this.contentView8);

        this.highlightViews = new ArrayList();
        this.highlightViews.add(this.highlightView1);
        this.highlightViews.add(this.highlightView2);
        this.highlightViews.add(this.highlightView3);
        this.highlightViews.add(this.highlightView4);
        this.highlightViews.add(this.highlightView5);
        this.highlightViews.add(this.highlightView6);
        this.highlightViews.add(this.highlightView7);
        this.highlightViews.add(this.highlightView8);

        // Glide下载
        for (int index = 0; index < this.images.size(); index++) {

            String path = (String) this.images.get(index);
            // The target keeps the slot index, so whichever load completes first, its bitmap lands
            // in the right view.
            Glide.with(getContext()).load(path).asBitmap().fitCenter().into(new OnlyContentsBitmapTarget(OnlyContentsView.this, imageViews, index));

            ImageView imageView = (ImageView) imageViews.get(index);
            imageView.setOnClickListener(OnlyContentsView.this);
        }

        // 初始化Limit Status ImageVeiw
        this.limitViews = new ImageView[8];
        this.limitViews[0] = (ImageView) findViewById(R.id.only_content_limit_view1);
        this.limitViews[1] = (ImageView) findViewById(R.id.only_content_limit_view2);
        this.limitViews[2] = (ImageView) findViewById(R.id.only_content_limit_view3);
        this.limitViews[3] = (ImageView) findViewById(R.id.only_content_limit_view4);
        this.limitViews[4] = (ImageView) findViewById(R.id.only_content_limit_view5);
        this.limitViews[5] = (ImageView) findViewById(R.id.only_content_limit_view6);
        this.limitViews[6] = (ImageView) findViewById(R.id.only_content_limit_view7);
        this.limitViews[7] = (ImageView) findViewById(R.id.only_content_limit_view8);

    }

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

    @Override
    public void limitedContent(LimitedContent limitedContent, LimitedContentStatus limitedContentStatus) {

        super.limitedContent(limitedContent, limitedContentStatus);

        int index = this.limitedContents.indexOf(limitedContent);
        ImageView imageView = this.limitViews[index];

        // Setting the animated background on each call keeps the cast below valid even after an
        // earlier failure swapped in the static drawable or a finished download cleared it.
        imageView.setBackgroundResource(R.drawable.anim_limited_single);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();

        switch (limitedContentStatus) {
            // Ready and finished downloads both hide the indicator and drop the animation.
            case ReadyToDownload:
            case Downloaded:
                animationDrawable.stop();
                imageView.setBackground(null);
                imageView.setVisibility(INVISIBLE);
                break;

            // While downloading, the indicator is shown and animates.
            case Downloading:
                animationDrawable.start();
                imageView.setVisibility(VISIBLE);
                break;

            // A failed download stops the animation and leaves a static failure image visible in
            // its place.
            case FailedToDownload:
                animationDrawable.stop();
                imageView.setVisibility(VISIBLE);
                imageView.setBackgroundResource(R.drawable.limit_download_single);
                break;

            // Any other status leaves visibility and animation state untouched.
            default:
                break;

        }

    }

    @Override
    public void onClick(View v) {

        int index = 0;
        switch (v.getId()) {
            case R.id.only_content_image_view1:
                index = 0;
                break;
            case R.id.only_content_image_view2:
                index = 1;
                break;
            case R.id.only_content_image_view3:
                index = 2;
                break;
            case R.id.only_content_image_view4:
                index = 3;
                break;
            case R.id.only_content_image_view5:
                index = 4;
                break;
            case R.id.only_content_image_view6:
                index = 5;
                break;
            case R.id.only_content_image_view7:
                index = 6;
                break;
            case R.id.only_content_image_view8:
                index = 7;
                break;
            default:
                break;
        }

        // For limited content the slot indexes limitedContents directly, so that list's order must
        // match the slots.
        if (this.isLimitedContent()) {
            callback.comboViewLimitedContentSelected((LimitedContent) this.limitedContents.get(index));
        } else {
            callback.comboViewSelectedItem(getForContentIndexPath(this.page, index));
        }

    }

}
