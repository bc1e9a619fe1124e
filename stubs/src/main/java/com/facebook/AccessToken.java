// Stand-in for the Facebook SDK's access token: the current one is set by a login through the stand-in.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;
    private final long expires;

    public AccessToken(long expires) {
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
