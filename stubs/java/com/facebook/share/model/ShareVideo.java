// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    public final Uri localUrl;

    private ShareVideo(Builder builder) {
        localUrl = builder.localUrl;
    }

    public static final class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
