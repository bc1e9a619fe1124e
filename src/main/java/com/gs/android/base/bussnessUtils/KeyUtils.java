/*
 * Supplies a device key that stays the same across launches. It is taken first from an in-memory
 * field, then from a private SharedPreferences file, then from the system android_id setting, and
 * finally from a random UUID. A key produced by either of the last two steps is written back to
 * preferences, so later calls and later launches return the same value.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.util.UUID;

/**
 * KeyUtils
 * 获取唯一标识key
 */
public class KeyUtils {

    public SharedPreferences keyPreferences;

    /**
     * Base64-encoded name of the preference file; the context constructor decodes it before
     * opening the file.
     */
    public static final String KEY_STORE = "YmlsaV9rZXk=";// 存储Android_id Key值的tag
    public static final String SECURE_KEY = "secure_key";//存储android_id

    public KeyUtils() {

    }

    private static KeyUtils sInstance;
    private Context mContext;
    private String key;

    /**
     * Holds the application context so the singleton does not keep an Activity alive.
     */
    public KeyUtils(Context context) {
        mContext = context.getApplicationContext();
        keyPreferences = mContext.getSharedPreferences(new String(Base64.decode(KeyUtils.KEY_STORE, Base64.DEFAULT)), Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later context
     * arguments are ignored.
     */
    public static KeyUtils getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (KeyUtils.class) {
                if (sInstance == null) {
                    sInstance = new KeyUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The first non-empty source wins and is cached in key; after removeKey clears the cache and
     * stored value, the next call falls through to android_id or a new UUID.
     */
    public String getKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        key = getKeyFromSp();
        if (!TextUtils.isEmpty(key)) {//从SP中拿
            return key;
        }
        key = getAndroidId();
        if (!TextUtils.isEmpty(key)) {//从android id中获取
            reSaveKey(key);
            return key;
        }
        key = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(key)) {
            reSaveKey(key);
            return key;
        }
        return null;
    }

    /**
     * 从SP中取key
     */
    public String getKeyFromSp() {
        if (keyPreferences == null) {
            return "";
        }
        // Returns an empty string rather than null when nothing is stored, so the caller's isEmpty
        // check moves on to the next source.
        return keyPreferences.getString(SECURE_KEY, "");
    }

    public String getAndroidId() {
        try {
            return Settings.System.getString(mContext.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 持久化存储 key
     */
    public void reSaveKey(String key) {
        if (keyPreferences == null) {
            return;
        }
        keyPreferences.edit().putString(SECURE_KEY, key).apply();
    }

    /**
     * 清除key值
     */
    public void removeKey() {
        if (keyPreferences == null) {
            return;
        }
        // Clears the cached copy too; otherwise getKey would keep returning the removed value.
        key = "";
        keyPreferences.edit().remove(KeyUtils.SECURE_KEY).apply();
    }

}
