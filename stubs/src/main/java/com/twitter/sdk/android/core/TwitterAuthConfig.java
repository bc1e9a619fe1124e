// Stand-in for the Twitter kit's app keys.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    /**
     * Null keys are kept here, though Twitter Kit throws on them.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
