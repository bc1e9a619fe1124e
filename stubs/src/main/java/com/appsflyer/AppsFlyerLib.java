// Stand-in for the AppsFlyer SDK: prints each event and keeps it for a run or test to read; nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Every event logged, as printed; the reader may clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private String customerUserId;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /** The conversion listener is not used: there are no installs to attribute here. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Application application) {
        System.out.println("appsflyer started, dev key " + devKey + ", customer user id " + customerUserId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String line = "event appsflyer " + eventName + " " + eventValues;
        System.out.println(line);
        events.add(line);
    }
}
