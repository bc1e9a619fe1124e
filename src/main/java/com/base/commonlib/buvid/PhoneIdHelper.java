/*
 * Reads the IMEI and android_id, caching each in a static field. Only a non-empty cached value
 * short-circuits, so an empty result is fetched again on the next call.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneIdHelper {

    private static String ANDROID_ID;
    private static String IMEI;
    private static final String IMEI_NA = "000000000000000";
    private static final String MEID_NA = "00000000000000";

    public static String getImei(Context context) {
        if(!TextUtils.isEmpty(IMEI)){
            return IMEI;
        }
        String imei = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example without the phone permission; any Throwable
            // leaves imei empty.
            if(tm != null){
                imei = tm.getDeviceId();
            }
        } catch (Throwable e) {
        }

        // isValid is false only for the two placeholder constants, which are turned into an empty
        // string.
        if(!TextUtils.isEmpty(imei) && !isValid(imei)){
            imei = "";
        }
        IMEI = imei;
        return IMEI;
    }

    /*
     * 检查IMEI是否有效
     * @return
     * true: 有效
     * false: 无效
     */
    public static boolean isValid(String rawId) {
        if (IMEI_NA.equals(rawId) || MEID_NA.equals(rawId)) {
            return false;
        }
        return true;
    }

    /**
     * 读取 android_id
     *
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            return ANDROID_ID;
        }

        String id = "";
        try {
            // A failure leaves the empty string, which is cached but retried later because of the
            // emptiness check.
            id = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
        }

        ANDROID_ID = id;
        return ANDROID_ID;
    }
}
