/*
 * Wraps an anti-cheat SDK: a registers it with two collection flags, b fetches environment data on
 * a worker thread, c and d cache and check an id, e and f drive click tracking, and g and h route
 * to one of two b routines by crypt version. d returns an empty string until the thread started by
 * c has stored a well-formed value.
 */
package com.netease.htprotect.poly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.htprotect.net.b;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.netease.mobsec.xt.ClickHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class a {

    /**
     * Filled only by the thread that c starts and read by d; volatile makes that write visible to
     * other threads without locking.
     */
    private static volatile String a;

    public static void a(final Context context, String appId, boolean needApkInfo, boolean needSensorInfo) {

        WatchManConf conf = new WatchManConf();
        conf.setCollectApk(needApkInfo);
        conf.setCollectSensor(needSensorInfo);

        WatchMan.init(context, appId, conf, new InitCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("anti-cheat", "Register, code = " + code + " msg = " + msg);
            }
        });
    }


    /**
     * get() has no timeout, so the caller waits until getEnv finishes on the worker thread; any
     * exception, including an interrupt, leaves the empty string.
     */
    public static String b(final int timeoutSec) {
        String rst = "";
        try {
            FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String ext = WatchMan.getEnv(timeoutSec);
                    return ext;
                }
            });
            Thread thread = new Thread(futureTask);
            thread.start();
            rst = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static void c(Context context) {
        final Context context2 = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                a = com.netease.htprotect.a.a.a(context2);
            }
        }).start();
    }

    // Returns the cached id only if it is a well-formed UUID, otherwise an empty string
    public static String d() {
        String uuid = a;
        // Example: 123e4567-e89b-12d3-a456-426614174000 passes, being 36 characters in 8-4-4-4-12
        // hex groups; null, empty, or any other shape gives the empty string.
        if (TextUtils.isEmpty(uuid) || uuid.length() != 36 || !uuid.matches("^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$")) {
            return "";
        }
        return a;
    }


    public static boolean e() {

        return ClickHelper.get().startHook();
    }

    public static String f() {
        String ext = ClickHelper.get().getClickInfos();
        return ext;
    }

    public static byte[] g(byte[] srcData, String url, HashMap<String, String> headers, int cryptVer) {

        // Versions other than 0 and 1 fall through to the same call as 0, so a cryptVer of 2
        // behaves like 0.
        switch (cryptVer) {
            case 0:
                return b.b(srcData, url, headers);
            case 1:
                return b.a(srcData, url, headers);
        }
        return b.b(srcData, url, headers);
    }

    public static byte[] h(String url, String appId, String appSecret, String actionName, int cryptVer) {

        // Same version choice as g: 1 selects b.a, while 0 and every other value select b.b.
        switch (cryptVer) {
            case 0:
                return b.b(url, appId, appSecret, actionName);
            case 1:
                return b.a(url, appId, appSecret, actionName);
        }
        return b.b(url, appId, appSecret, actionName);
    }
}
