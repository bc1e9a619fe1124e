package com.gs.android.base.utils;

import android.util.Log;

/**
 * SDK log output. Calls without a tag log under the SDK tag; a null message is printed as "null".
 */
public class LogUtils {
    /**
     * Filter logcat by this tag for the SDK's output.
     */
    private static final String TAG = "GameSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf keeps Log from getting a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
