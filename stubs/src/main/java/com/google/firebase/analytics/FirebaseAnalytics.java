// Stand-in for Firebase Analytics: prints each event and keeps it for a run or test to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Every event logged, as printed; the reader may clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String line = "event firebase " + name + " " + values;
        System.out.println(line);
        events.add(line);
    }
}
