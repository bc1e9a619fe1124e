// Stand-in for the WatchMan security SDK: init reports success to its callback on the main thread; getEnv hands back the data it was given to hold.
package com.netease.mobsec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WatchMan {
    public static final int INIT_SUCCESS = 200;

    private static volatile String env = "";

    /** The device data getEnv hands back; empty until set. */
    public static void setEnv(String data) {
        env = data;
    }

    public static void init(Context context, final String appId, WatchManConf conf, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(INIT_SUCCESS, "init success, app id " + appId);
            }
        });
    }

    public static String getEnv(int timeoutSec) {
        return env;
    }
}
