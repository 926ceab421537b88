// Stand-in for the Facebook Android SDK, not the real library: only the members the app calls.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    public final String contentDescription;
    public final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        contentDescription = builder.contentDescription;
        video = builder.video;
    }

    public static final class Builder {
        private String contentDescription;
        private ShareVideo video;

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
