// Stand-in for the Facebook SDK's link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri contentUrl;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        /**
         * Returns the builder's own object, not a copy.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
