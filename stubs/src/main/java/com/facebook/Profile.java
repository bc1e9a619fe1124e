// Stand-in for the Facebook SDK's profile: the current one is set by a login through the stand-in.
package com.facebook;

public class Profile {
    private static volatile Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
