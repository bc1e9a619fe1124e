// Stand-in for the Twitter kit's settings.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    TwitterAuthConfig authConfig;

    public static class Builder {
        private final TwitterConfig config = new TwitterConfig();

        /**
         * Ignores the context, unlike the Twitter kit, which rejects null.
         */
        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return config;
        }
    }
}
