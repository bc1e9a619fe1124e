/*
 * Startup entry point: loads cached identifiers, then records a device identifier, and ignores any
 * failure, including Errors.
 */
package com.base.commonlib.buvid;

import android.content.Context;

public class BuvidIds {

    public static void initialize(Context context) {
        try {
            // Must come before initBuvid, which reads the context stored here.
            EnvironmentManager.init(context);
            EnvironmentManager.getInstance().initBuvid();
        } catch (Throwable e) {
        }
    }

}
