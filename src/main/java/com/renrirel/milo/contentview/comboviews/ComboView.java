/*
 * Base class for a page of combo thumbnails. It holds the page number, the image names, the
 * Delegate that receives selections and an optional list of limited contents. When that list is
 * set, the view subscribes to each entry's status and asks it to check that status, and subclasses
 * react in limitedContent. Without limited contents, a tapped index is turned into a package and
 * model index pair through ThemeManager.
 */
package com.renrirel.milo.contentview.comboviews;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.renrirel.milo.limited.LimitedContent;
import com.renrirel.milo.limited.LimitedContentStatus;
import com.renrirel.milo.limited.LimitedContentStatusListener;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.accessory.MLIndexPath;

import java.util.ArrayList;

public class ComboView extends LinearLayout implements LimitedContentStatusListener {

    public interface Delegate {

        void comboViewSelectedItem(MLIndexPath path);
        void comboViewLimitedContentSelected(LimitedContent limitedContent);
    }

    public interface HighLight {
        void highlightItem(int index, boolean bool);
    }

    public Delegate callback;
    public int page;
    public ArrayList images;

    public ArrayList limitedContents;

    public boolean DEBUG = false;

    public ComboView(Context context) {
        super(context);
    }

    public ComboView(Context context, int page, ArrayList images) {
        super(context);
        // This constructor requires the context to implement Delegate; otherwise the cast throws.
        callback = (Delegate) context;
        this.page = page;
        this.images = images;
    }

    public MLIndexPath getForContentIndexPath(int page, int index) {
        int pkg = ThemeManager.getInstance().getPackageIndex(page);
        int content = ThemeManager.getInstance().getModelIndex(page, index);
        return new MLIndexPath(pkg, content);
    }

    public boolean isLimitedContent() {
        // A non-null list means taps report limited content instead of an index path.
        return limitedContents != null;
    }

    @Override
    public void limitedContent(LimitedContent limitedContent, LimitedContentStatus status) {
        // The base reaction only logs; subclasses call it first and then update their own views.
        Log.d("test", "callback : " + limitedContent.uuid + " ,status :" + status.toString());
    }

    public void setLimitedContents(ArrayList limitedContents) {
        this.limitedContents = limitedContents;

        if (this.limitedContents != null) {
            // The listener is registered before statusCheck, so any status reported during the
            // check reaches this view.
            for (LimitedContent limitedContent : (ArrayList<LimitedContent>) limitedContents) {
                limitedContent.setStatusListener(this);
                limitedContent.statusCheck();
            }
        }
    }
}
