package com.xj.gamesir.sdk.bluetooth;

import android.util.Log;

/** SDK log, written only while isDebug is on (InputInterceptor.SetDebug). */
public class LogUtil {

    /**
     * Public and static, so one switch turns all SDK logging on or off.
     */
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    /** Trace output under the SDK tag. */
    public static void o(String msg) {
        // Verbose level, so logcat filtered at debug or above hides it.
        if (isDebug) Log.v(GamesirUtil.LOGTAG, msg);
    }
}
