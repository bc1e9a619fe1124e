/*
 * Sends analytics events and purchase revenue to AppsFlyer and mirrors each one to CollectionApi
 * under the source "appsflyer". afInit must run first: it reads the dev key from the app's
 * manifest meta-data into the shared static field. trackEvent and reportRevenue both return
 * without doing anything while that field is null or empty. Each SDK call sits inside a catch of
 * Throwable that only prints the stack trace, so failures in those calls never reach the caller.
 */
package com.gs.android.appsflyerlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events and revenue to AppsFlyer and to the data collection.
 */
public class AFHelper {
    /**
     * Dev key read by afInit; while it is null or empty, every reporting method here returns
     * early.
     */
    public static String appsFlyerAdvertisingAppToken;

    /**
     * 初始化，dev key 从 manifest 的 meta-data 中读取
     */
    public static void afInit(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null, which the empty check below treats the same as an empty
            // key.
            appsFlyerAdvertisingAppToken = appInfo.metaData.getString("appsflyer_dev_key");
            LogUtils.d("AppsFlyer", "key:" + appsFlyerAdvertisingAppToken);
            if (TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
                return;
            }
            // The customer user id is set before init and start and joins the two ids with a
            // colon, e.g. "u1" and "a9" give "u1:a9".
            AppsFlyerLib.getInstance().setCustomerUserId(GameModel.getUdid() + ":" + GameModel.getAdid());
            AppsFlyerLib.getInstance().init(appsFlyerAdvertisingAppToken, null, activity.getApplicationContext());
            AppsFlyerLib.getInstance().start(activity.getApplication());
            LogUtils.d("AppsFlyer", "appsflyer_init_succeed");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计事件
     */
    public static void trackEvent(Context context, String eventKey, Map<String, Object> eventValue) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
            return;
        }
        try {
            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventKey, eventValue);

            //数据采集
            Map<String, String> parsedMap = new HashMap<>();
            // Values are converted to text for the collection map, e.g. {"level": 5} becomes
            // {"level": "5"} and a null value becomes "null"; a null map sends an empty map.
            if (eventValue != null) {
                for (Map.Entry<String, Object> item : eventValue.entrySet()) {
                    parsedMap.put(item.getKey(), String.valueOf(item.getValue()));
                }
            }
            CollectionApi.trackEvent("appsflyer", eventKey, parsedMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报付费
     */
    public static void reportRevenue(Context context, String money, String currency, String orderId) {
        LogUtils.d("AFHelper", "money:"+money+",currency:"+currency);
        // Revenue is reported only when the SDK config is loaded, its pay-report switch is on and
        // a dev key was read; failing any of these returns silently.
        if (GameModel.sdkConfig == null) {
            return;
        }
        if (GameModel.sdkConfig.getConfigPayReport() == false) {
            return;
        }
        if (TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
            return;
        }
        try {
            Map<String, Object> value = new HashMap<>();
            // The amount is passed through as the caller's string, not parsed into a number.
            value.put(AFInAppEventParameterName.REVENUE, money);
            value.put(AFInAppEventParameterName.CURRENCY, currency);
            AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, value);

            //数据采集
            CollectionApi.trackRevenue("appsflyer", AFInAppEventType.PURCHASE, money, currency, orderId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
