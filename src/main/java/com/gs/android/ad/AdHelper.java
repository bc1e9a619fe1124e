/*
 * Static facade over the Adjust, AppsFlyer and Firebase helpers: init starts all three SDK
 * wrappers and installs BaseRevenueListener as the SDK-wide revenue listener, and the other
 * methods forward named events or a push token to one tracker each.
 */
package com.gs.android.ad;

import android.app.Activity;
import android.content.Context;

import com.gs.android.appsflyerlib.AFHelper;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.service.AdJustService;
import com.gs.android.firebaselib.FirebaseHelper;

import java.util.Map;

public class AdHelper {

    /**
     * Besides starting the three SDKs, this replaces any previously set SDKLoader.revenueListener
     * with a new BaseRevenueListener, so revenue goes to Adjust and AppsFlyer.
     */
    public static void init(Activity activity){
        FirebaseHelper.init(activity);
        AdJustService.INSTANCE.adjustInit(activity);
        AFHelper.afInit(activity);
        SDKLoader.revenueListener = new BaseRevenueListener();
    }

    /**
     * 创建角色
     *
     * @param context
     */
    public static void createRole(Context context) {
        // Sends the fixed AppsFlyer event name with no event values.
        AFHelper.trackEvent(context, "af_create_role", null);
    }

    /**
     * 开始支付
     *
     * @param context
     */
    public static void startPay(Context context) {
        AFHelper.trackEvent(context, "af_initiated_checkout", null);
    }

    /**
     * appsflyer事件
     *
     * @param context
     * @param eventName
     * @param eventValues
     */
    public static void appsflyerTrackEvent(Context context, String eventName,
                                           Map<String, Object> eventValues) {
        AFHelper.trackEvent(context, eventName, eventValues);
    }

    /**
     * adjust事件
     *
     * @param eventName
     * @param eventValuesInt
     * @param eventValuesStr
     */
    public static void adjustTrackEvent(String eventName, Map<String, Object> eventValuesInt,
                                        Map<String, String> eventValuesStr) {
        AdJustService.INSTANCE.trackEvent(eventName, eventValuesInt, eventValuesStr);
    }

    /**
     * firebase事件
     *
     * @param context
     * @param eventName
     * @param eventValues
     */
    public static void firebaseTrackEvent(Context context, String eventName,
                                          Map<String, Object> eventValues) {
        FirebaseHelper.trackEvent(context, eventName, eventValues);
    }

    /**
     * The push token goes to Adjust only; AppsFlyer and Firebase do not receive it here.
     */
    public static void setPushToken(String token) {
        AdJustService.INSTANCE.setPushToken(token);
    }


}
