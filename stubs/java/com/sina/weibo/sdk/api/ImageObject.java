// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library: only the members the app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap thumbImage;
    public Bitmap image;

    public void setThumbImage(Bitmap thumb) {
        thumbImage = thumb;
    }

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
