/*
 * Bridges SDK analytics to Firebase Analytics and to the shared CollectionApi collector. init
 * installs a FirebaseRevenueListener on SDKLoader, so completed payments come back into
 * reportRevenue, and it starts the background advertising-id lookup. trackEvent and reportRevenue
 * each log one Firebase event, then copy it to CollectionApi under the "firebase" channel, and
 * they catch every exception.
 */
package com.gs.android.firebaselib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {

    public static void init(Context context) {
        SDKLoader.firebaseRevenueListener = new FirebaseRevenueListener();
        new GoogleAdIdClient().getAdvertisingId(context);
        LogUtils.d("Firebase", "firebase_init_succeed");
    }

    /**
     * Every parameter value is turned into text with String.valueOf, so an Integer 5 is sent as
     * "5" and a null value as "null". A null context drops the event without a message.
     */
    public static void trackEvent(Context context, String eName, Map<String, Object> params) {
        if (context == null) return;
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Firebase is logged before the CollectionApi copy, so if logEvent throws, the catch
            // skips the copy as well.
            mFirebaseAnalytics.logEvent(eName, bundle);
            Map<String, String> map = new HashMap<>();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            CollectionApi.trackEvent("firebase", eName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRevenue(Context context, String money, String oCurrency, String orderId) {
        LogUtils.d("FirebaseHelper", "money:" + money + ",currency:" + oCurrency);
        // Revenue is sent only when the SDK config is loaded and its pay-report switch is on;
        // otherwise the call only writes the debug log.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigPayReport()) {
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                String event = "G_purchase";
                bundle.putString("G_revenue", money);
                bundle.putString("G_currency", oCurrency);
                mFirebaseAnalytics.logEvent(event, bundle);
                CollectionApi.trackRevenue("firebase", event, money, oCurrency,orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
