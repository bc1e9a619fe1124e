// Stand-in for the Twitter kit's setup: keeps the settings; there is no network to set up.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
