/*
 * Reads and writes values in the SharedPreferences file whose name and mode come from
 * CacheInstaller. Strings, and serializable objects that ConvertUtils first turns into strings,
 * pass through the shared Encrypt on the way in and out; numbers, booleans and string sets are
 * stored as they are. Each put opens its own editor and applies one change.
 */
package com.base.cachelib.core.provider;

import android.content.SharedPreferences;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.encrypt.DefaultEncrypt;
import com.base.cachelib.encrypt.Encrypt;
import com.base.cachelib.utils.ConvertUtils;

import java.io.Serializable;
import java.util.Set;

/***********************************
 * SharedPreferences 缓存：字符串与序列化对象经 Encrypt 加码后保存
 * *********************************
 */
public class SharedPreferencesProvider {

    private static final Encrypt sEncrypt = new DefaultEncrypt();

    private SharedPreferences preferences() {
        CacheInstaller config = CacheInstaller.getInstance();
        // Looked up on every call, so it always uses the name and mode CacheInstaller holds at
        // that moment.
        return config.getGlobeContext().getSharedPreferences(config.getSharedPrefCacheName(), config.getSharedPrefCacheMode());
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T defValue) {
        // Reads from getAll, so a missing key gives the default; a key holding another type than
        // the typed getter asks for raises ClassCastException there.
        Object value = preferences().getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    public String getString(String key, String defValue) {
        // The default is returned as given, without decryption; only a stored value is decrypted.
        String value = get(key, null);
        return value == null ? defValue : sEncrypt.decrypt(value);
    }

    public Integer getInt(String key, Integer defValue) {
        return get(key, defValue);
    }

    public Float getFloat(String key, Float defValue) {
        return get(key, defValue);
    }

    public Long getLong(String key, Long defValue) {
        return get(key, defValue);
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        return get(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return get(key, defValue);
    }

    public <T> T getSerializable(String key, Class<T> clazz) {
        return ConvertUtils.stringToSerializable(getString(key, null), clazz);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting a failure.
        preferences().edit().putString(key, sEncrypt.encrypt(value)).apply();
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }

    public void putSerializable(String key, Serializable value) {
        putString(key, ConvertUtils.serializableToString(value));
    }

    public void clear() {
        preferences().edit().clear().apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
