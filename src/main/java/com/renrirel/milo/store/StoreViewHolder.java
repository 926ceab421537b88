/*
 * Holds the views of one inflated store row, so getView can rebind a recycled row through its tag
 * without looking the views up again.
 */
package com.renrirel.milo.store;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StoreViewHolder {
    public TextView title;
    public TextView description;
    public ImageView bigThumbImageView;
    public ProgressBar progressBar;
    public Button dummyDownloadButton;
    public Button downloadButton;
    public String themeID;
}
