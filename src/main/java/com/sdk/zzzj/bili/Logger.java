/*
 * Writes debug lines under one fixed tag, prefixing the caller's tag to each message, and only
 * while isShowLog is true.
 */
package com.sdk.zzzj.bili;

import android.util.Log;

public class Logger {

    private final static String TAG = "fgusgp=》";
    /**
     * print log flag
     */
    public static Boolean isShowLog = true;

    public static void log(String tag, String message) {
        if (isShowLog) {
            Log.d(TAG , tag + message);
        }
    }
}
