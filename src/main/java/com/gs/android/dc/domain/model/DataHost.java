/*
 * Loads two host strings from the app's string resources into static fields. init must run with a
 * non-null Context first; until then both fields stay null.
 */
package com.gs.android.dc.domain.model;

import android.content.Context;
import android.content.res.Resources;

public class DataHost {
    public static String dataHttpHost;
    public static String dataHttpsHost;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        dataHttpHost = context.getString(getStringId(context, "gs_string_data_http_host"));
        dataHttpsHost = context.getString(getStringId(context, "gs_string_data_https_host"));
    }

    /**
     * Resolves a string resource by name in the app's own package. It returns 0 when the name is
     * absent or the context is null, and context.getString(0) then throws.
     */
    public static int getStringId(Context context, String name) {
        if (context != null) {

            Resources res = context.getResources();
            return res.getIdentifier(name, "string", context.getPackageName());
        }
        return 0;
    }
}
