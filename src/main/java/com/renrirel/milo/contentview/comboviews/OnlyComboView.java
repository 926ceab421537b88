/*
 * Combo page of three images, each with a highlight overlay and a limit overlay. Index i in 0..2
 * names the same slot in contentViews, highlightViews, limitViews, onClick and limitedContents.
 * Image names, highlights and limited entries therefore line up by position. Limited-content
 * status callbacks swap animated or static backgrounds on the matching limit overlay.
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

public class OnlyComboView extends ComboView implements View.OnClickListener, ComboView.HighLight {

    private final String tag = "OnlyComboView";
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    private ImageView highlightView1;
    private ImageView highlightView2;
    private ImageView highlightView3;

    private ArrayList highlightViews;
    private ImageView limitViews[];

    public OnlyComboView(Context context) {
        super(context);
    }

    public OnlyComboView(Context context, int page, ArrayList images) {
        super(context, page, images);

        ArrayList contentViews = new ArrayList();
        LayoutInflater.from(context).inflate(R.layout.only_combo_view, this, true);
        imageView1 = (ImageView) this.findViewById(R.id.only_combo_image_view_1);
        imageView2 = (ImageView) this.findViewById(R.id.only_combo_image_view_2);
        imageView3 = (ImageView) this.findViewById(R.id.only_combo_image_view_3);

        highlightView1 = (ImageView) this.findViewById(R.id.only_combo_highlight_view_1);
        highlightView2 = (ImageView) this.findViewById(R.id.only_combo_highlight_view_2);
        highlightView3 = (ImageView) this.findViewById(R.id.only_combo_highlight_view_3);

        contentViews.add(imageView1);
        contentViews.add(imageView2);
        contentViews.add(imageView3);

        highlightViews = new ArrayList();
        highlightViews.add(highlightView1);
        highlightViews.add(highlightView2);
        highlightViews.add(highlightView3);

        // Each name goes into the view with the same index through OnlyComboBitmapTarget, so more
        // than three names would overrun contentViews. Only views that receive an image get the
        // click handler.
        for (int i = 0; i < images.size(); i++) {
            String name = (String)images.get(i);
            Glide.with(getContext()).load(name).asBitmap().fitCenter().into(new OnlyComboBitmapTarget(this, contentViews, i));
            ImageView imageView = (ImageView)contentViews.get(i);
            imageView.setOnClickListener(this);
        }

        this.limitViews = new ImageView[3];
        this.limitViews[0] = (ImageView) this.findViewById(R.id.only_combo_limit_view1);
        this.limitViews[1] = (ImageView) this.findViewById(R.id.only_combo_limit_view2);
        this.limitViews[2] = (ImageView) this.findViewById(R.id.only_combo_limit_view3);

    }

    @Override
    public void highlightItem(int index, boolean bool) {
        if (bool) {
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

        // The entry's position selects the overlay directly and must be an element of
        // limitedContents; for example, entry 2 uses limitViews[2].
        int index = this.limitedContents.indexOf(limitedContent);

        ImageView imageView = this.limitViews[index];
        // The single-item animation is set again on each callback so that the cast below sees an
        // AnimationDrawable.
        imageView.setBackgroundResource(R.drawable.anim_limited_single);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();

        switch (status) {
            case ReadyToDownload:
            case Downloaded:
                frameAnimation.stop();
                imageView.setBackground(null);
                imageView.setVisibility(View.INVISIBLE);
                break;
            case Downloading:
                frameAnimation.start();
                imageView.setVisibility(View.VISIBLE);
                break;
            case FailedToDownload:
                // On failure the overlay stays visible, with a static combo failure image in place
                // of the animation.
                frameAnimation.stop();
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.limit_download_combo);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Image 1 and any unmatched id keep index 0. For example, image 3 gives index 2, which
        // reports limitedContents.get(2) or the path for (page, 2).
        int index = 0;
        switch (v.getId()) {
            case R.id.only_combo_image_view_2:
                index = 1;
                break;
            case R.id.only_combo_image_view_3:
                index = 2;
                break;
        }

        if (this.isLimitedContent()) {
            callback.comboViewLimitedContentSelected((LimitedContent) this.limitedContents.get(index));
        } else {
            MLIndexPath path = getForContentIndexPath(page, index);
            callback.comboViewSelectedItem(path);
        }
    }
}
