// Stand-in for the Twitter kit's user session: made by a login through the stand-in; nothing is posted with it.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
