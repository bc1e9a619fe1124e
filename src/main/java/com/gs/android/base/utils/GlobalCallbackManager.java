package com.gs.android.base.utils;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK-internal events by name: one DataCallback per name, reached through getCallback().
 */
public class GlobalCallbackManager {
    private static final GlobalCallbackManager INSTANCE = new GlobalCallbackManager();
    /**
     * ConcurrentHashMap lets register, remove and dispatch run on different threads. A null name
     * or callback throws.
     */
    private final Map<String, DataCallback> callbackMap = new ConcurrentHashMap<>();

    /**
     * Hands an event to the callback registered under its name, if any.
     */
    private final GlobalCallback callback = new GlobalCallback() {
        @Override
        public void callback(String name, Bundle extras) {
            // Events with no callback registered are dropped.
            DataCallback dataCallback = callbackMap.get(name);
            if (dataCallback != null) {
                // The callback runs on the thread that sent the event.
                dataCallback.callback(extras);
            }
        }
    };

    public static GlobalCallbackManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String name, DataCallback dataCallback) {
        // One callback per name: registering again replaces the earlier one.
        callbackMap.put(name, dataCallback);
    }

    public void removeCallback(String name) {
        callbackMap.remove(name);
    }

    public GlobalCallback getCallback() {
        return callback;
    }

    public interface DataCallback {
        void callback(Bundle extras);
    }

    public interface GlobalCallback {
        void callback(String name, Bundle extras);
    }
}
