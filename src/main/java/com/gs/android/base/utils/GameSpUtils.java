package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.android.base.config.SDKLoader;

/**
 * The SDK's own preferences, on the application context that SDKLoader keeps.
 */
public class GameSpUtils {
    private static final String FILE_NAME = "gs_game_sp";
    private static final GameSpUtils INSTANCE = new GameSpUtils();

    public static GameSpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSp() {
        // SDKLoader.applicationContext must be set before any call, since every call reads it.
        return SDKLoader.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as "".
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply: the value can be read at once and is written to disk later.
        getSp().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
