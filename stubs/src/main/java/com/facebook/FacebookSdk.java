// Stand-in for the Facebook SDK's setup: keeps the app id; there is no network to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
    }
}
