// Stand-in for the Facebook SDK's photo to share.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    private Uri imageUrl;

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns the builder's own object, not a copy.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
