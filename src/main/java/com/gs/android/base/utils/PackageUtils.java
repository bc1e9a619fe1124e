package com.gs.android.base.utils;

import android.content.Context;

public class PackageUtils {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        // This is the Documents subfolder name. A label taken from a string resource follows the
        // current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
