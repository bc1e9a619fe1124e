/*
 * Bridges the SDK's analytics service interface to the Adjust library. init keeps the context
 * later used for the push token; adjustInit reads the app and revenue tokens from the manifest and
 * starts Adjust; trackEvent and reportRevenue build Adjust events from their arguments.
 * reportRevenue depends on adjustInit having run, since it uses the revenue token read there.
 */
package com.gs.android.adjustlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.gs.android.base.service.IAdJustService;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * Adjust service for the base SDK: starts Adjust and hands events, revenue and the push token on to it.
 */
public class AdjustServiceImpl implements IAdJustService {

    private Context context;
    /**
     * Token of the Adjust event that carries revenue, read with the app token from manifest meta-data.
     */
    private String revenueToken;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 初始化，app token 从 manifest 的 meta-data 中读取；没有 app token 时不启动
     */
    @Override
    public void adjustInit(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws NullPointerException here; the catch below absorbs
            // it and Adjust stays unstarted.
            String appToken = appInfo.metaData.getString("adjust_app_token");
            // Stored before the app token check, so the revenue token is kept even when Adjust is
            // not started.
            revenueToken = appInfo.metaData.getString("adjust_revenue_token");
            LogUtils.d("Adjust", "app token:" + appToken);
            if (TextUtils.isEmpty(appToken)) {
                return;
            }
            Adjust.onCreate(new AdjustConfig(activity.getApplicationContext(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackEvent(String eventToken, Map<String, ?> callbackParameters, Map<String, String> partnerParameters) {
        AdjustEvent event = new AdjustEvent(eventToken);
        if (callbackParameters != null) {
            for (Map.Entry<String, ?> item : callbackParameters.entrySet()) {
                // String.valueOf turns every value into text, so a null value is sent as the
                // string null.
                event.addCallbackParameter(item.getKey(), String.valueOf(item.getValue()));
            }
        }
        if (partnerParameters != null) {
            for (Map.Entry<String, String> item : partnerParameters.entrySet()) {
                event.addPartnerParameter(item.getKey(), item.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    @Override
    public void reportRevenue(Context context, String money, String currency, String rechargeOrderNo) {
        try {
            AdjustEvent event = new AdjustEvent(revenueToken);
            // Example: money 4.99 with currency USD gives revenue 4.99; text that is not a number
            // throws NumberFormatException, which is caught, so no event is sent.
            event.setRevenue(Double.parseDouble(money), currency);
            event.setOrderId(rechargeOrderNo);
            Adjust.trackEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPushToken(String pushNotificationsToken) {
        Adjust.setPushToken(pushNotificationsToken, context);
    }
}
