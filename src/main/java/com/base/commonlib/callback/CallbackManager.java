/*
 * Keeps a map from string keys to one-shot data callbacks. Callers register a DataCallback under a
 * key, and whoever holds the shared InternalCallback from getCallback() fires it with a key and a
 * Bundle. The matching callback runs once and is then removed, so firing the same key again does
 * nothing until it is registered again.
 */
package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调管理
 */
public final class CallbackManager {
    private Map<String, DataCallback> callbacks;

    private static CallbackManager INSTANCE;

    /**
     * Static, but assigned in the constructor, so it is null until getInstance has run once.
     */
    private static InternalCallback mCallback;

    private CallbackManager() {
        callbacks = new HashMap<>();
        mCallback = new InternalCallback() {
            @Override
            public void callback(String key, Bundle bundle) {
                DataCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.callback(bundle);
                    removeCallback(key);
                }
            }
        };
    }

    public InternalCallback getCallback() {
        return mCallback;
    }

    public static CallbackManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CallbackManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallbackManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册一个方法回调
     *
     * @param key      key
     * @param callBack 回调内容
     */
    public void registerCallback(String key, DataCallback callBack) {
        // Registering an existing key replaces the earlier callback, which then never runs.
        callbacks.put(key, callBack);
    }

    private void removeCallback(String key) {
        callbacks.remove(key);
    }

    public interface InternalCallback {
        void callback(String key, Bundle data);
    }

    public interface DataCallback {
        void callback(Bundle data);
    }
}
