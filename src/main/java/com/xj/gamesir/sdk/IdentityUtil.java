/*
 * Reads the secure-settings ANDROID_ID through the caller's content resolver and returns it as the
 * device identity string.
 */
package com.xj.gamesir.sdk;

import android.content.Context;
import android.provider.Settings;

/** 设备标识，用于上报 */
public class IdentityUtil {

    public static String getIdentity(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
