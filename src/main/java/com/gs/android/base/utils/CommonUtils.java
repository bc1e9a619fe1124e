package com.gs.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;

import java.io.File;

public class CommonUtils {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    public static boolean checkEmail(String email) {
        // null gives false rather than an exception.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 6 to 16 letters, digits or symbols, no spaces.
     */
    public static boolean checkPassword(String pwd) {
        // \x21-\x7E is printable ASCII without the space. "abc123" passes; "abc 12" and "abc12"
        // fail.
        return pwd != null && pwd.matches("[\\x21-\\x7E]{6,16}");
    }

    /**
     * "1" when an su binary is found, else "0".
     */
    public static String isRoot() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static String getPfVer(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 5 others.
     */
    public static String getOperator(Context context) {
        // The key has a trailing space, matching the one DeviceInfo writes.
        switch (new DeviceInfo(context).getDeviceInfo().optString("ProvidersName ")) {
            case "CHINA_MOBILE":
                return "1";
            case "CHINA_UNICOM":
                return "2";
            // Spelled as DeviceInfo returns it, so the two must change together.
            case "CHINA_TELCOM":
                return "3";
            default:
                return "5";
        }
    }

    /**
     * 4 for Wi-Fi, 5 for any other or no network.
     */
    public static String getNetWork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        // A Wi-Fi network that is still connecting also gives 4.
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()
                && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "4";
        }
        return "5";
    }
}
