/*
 * Stores single values in shared preferences through one lazily created SharedPreferencesProvider,
 * mapping each Java type to the matching typed getter or setter and falling back to serialization
 * for other Serializable values. Reads always return a CacheData whose data stays null when no
 * branch matches or a cast fails; writes report only whether the type was supported.
 */
package com.base.cachelib.core.wrapper;

import android.text.TextUtils;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.SharedPreferencesProvider;

import java.io.Serializable;
import java.util.Set;

/***********************************
 * 轻量级缓存使用操作类
 * *********************************
 */
public class SharedPreferencesWrapper implements CacheWrapper {

    private static SharedPreferencesWrapper INSTANCE;
    private SharedPreferencesProvider provider;

    public static SharedPreferencesWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (SharedPreferencesWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPreferencesWrapper();
                }
            }
        }
        return INSTANCE;
    }

    /***********************************
     * 初始化 sp缓存
     * *********************************
     */
    private SharedPreferencesWrapper() {
        provider = new SharedPreferencesProvider();
    }

    @Override
    public <T> CacheData<T> get(String key, Object value, Class<T> paramClass) {
        // Declared with a raw type so each branch can set data of a different type whatever T is.
        CacheData result = new CacheData<>();
        try {
            // Each test asks whether paramClass is the branch type or a supertype of it, so the
            // first match wins: Object.class or Serializable.class take the String branch, and
            // Collection.class takes the Set branch. The default value is cast to the branch type;
            // a mismatch throws, is swallowed, and leaves data null.
            if (paramClass.isAssignableFrom(String.class)) {
                result.setData(provider.getString(key, (String) value));
            } else if (paramClass.isAssignableFrom(Integer.class)) {
                result.setData(provider.getInt(key, (Integer) value));
            } else if (paramClass.isAssignableFrom(Float.class)) {
                result.setData(provider.getFloat(key, (Float) value));
            } else if (paramClass.isAssignableFrom(Long.class)) {
                result.setData(provider.getLong(key, (Long) value));
            } else if (paramClass.isAssignableFrom(Boolean.class)) {
                result.setData(provider.getBoolean(key, (Boolean) value));
            } else if (paramClass.isAssignableFrom(Set.class)) {
                result.setData(provider.getStringSet(key, (Set<String>) value));
            } else if (value instanceof Serializable || Serializable.class.isAssignableFrom(paramClass)) {
                result.setData(provider.getSerializable(key, paramClass));
            }
        } catch (Exception e) {
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> boolean put(String key, CacheData<T> value) {
        if (value != null && value.getData() != null) {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // Tests follow the runtime type of the data; the Serializable branch comes last so
            // strings, boxed numbers and booleans, all Serializable, keep their typed setters.
            if (value.getData() instanceof String) {
                provider.putString(key, (String) value.getData());
            } else if (value.getData() instanceof Integer) {
                provider.putInt(key, (Integer) value.getData());
            } else if (value.getData() instanceof Boolean) {
                provider.putBoolean(key, (Boolean) value.getData());
            } else if (value.getData() instanceof Long) {
                provider.putLong(key, (Long) value.getData());
            } else if (value.getData() instanceof Set) {
                provider.putStringSet(key, (Set<String>) value.getData());
            } else if (value.getData() instanceof Float) {
                provider.putFloat(key, (Float) value.getData());
            } else if (value.getData() instanceof Serializable) {
                provider.putSerializable(key, (Serializable) value.getData());
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        // Returns true whether or not the key existed.
        provider.remove(key);
        return true;
    }
}
