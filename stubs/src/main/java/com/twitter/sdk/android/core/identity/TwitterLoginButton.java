// Stand-in for the Twitter kit's login button (callers only use the class as a lock).
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
