// Stand-in for the Adjust SDK: prints the start, each event and the push token, and keeps each event for a run or
// test to read; nothing is sent.
package com.adjust.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    /** Every event tracked, as printed; the reader may clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onCreate(AdjustConfig config) {
        System.out.println("adjust started, app token " + config.appToken + ", environment " + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        String line = "event adjust " + event;
        System.out.println(line);
        events.add(line);
    }

    public static void setPushToken(String token, Context context) {
        System.out.println("adjust push token " + token);
    }
}
