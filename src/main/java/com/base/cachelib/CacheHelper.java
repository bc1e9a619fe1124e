/*
 * Implements ICache by forwarding clear, remove, put and get calls to three singleton wrappers:
 * disk, memory and shared preferences. Each value is wrapped in a CacheData before it is stored.
 * Only disk puts record the current time and a lifetime; memory and shared-preference puts store
 * just the value. The disk and memory getters unwrap the CacheData and return null when the
 * wrapper gives back nothing.
 */
package com.base.cachelib;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.wrapper.DiskCacheWrapper;
import com.base.cachelib.core.wrapper.MemoryCacheWrapper;
import com.base.cachelib.core.wrapper.SharedPreferencesWrapper;
import com.base.cachelib.interfaces.ICache;

import java.util.concurrent.TimeUnit;

public class CacheHelper implements ICache {

    /**
     * Created lazily in getInstance, without any locking.
     */
    private static CacheHelper INSTANCE = null;

    private DiskCacheWrapper diskCacheWrapper;
    private SharedPreferencesWrapper sharedPrefWrapper;
    private MemoryCacheWrapper memoryCacheWrapper;

    /**
     * Fetches the three wrapper singletons once, so every call on this helper reaches the same
     * wrapper instances.
     */
    private CacheHelper() {
        sharedPrefWrapper = SharedPreferencesWrapper.getInstance();
        memoryCacheWrapper = MemoryCacheWrapper.getInstance();
        diskCacheWrapper = DiskCacheWrapper.getInstance();
    }

    public static CacheHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheHelper();
        }
        return INSTANCE;
    }

    @Override
    public void clearAllDiskCache() {
        diskCacheWrapper.clear();
    }

    @Override
    public void clearAllMemoryCache() {
        memoryCacheWrapper.clear();
    }

    @Override
    public void clearAllSharedPrefCache() {
        sharedPrefWrapper.clear();
    }

    @Override
    public void clearAllCache() {
        // Clears memory, then shared preferences, then disk; none of the three calls returns a
        // result here.
        clearAllMemoryCache();
        clearAllSharedPrefCache();
        clearAllDiskCache();
    }

    @Override
    public boolean removeDiskCache(String key) {
        return diskCacheWrapper.remove(key);
    }

    @Override
    public boolean removeMemoryCache(String key) {
        return memoryCacheWrapper.remove(key);
    }

    @Override
    public boolean removeSharedPrefCache(String key) {
        return sharedPrefWrapper.remove(key);
    }

    @Override
    public <T> boolean putDiskCache(String key, T value, long timeVal, TimeUnit timeUnit) {
        // Records the current epoch milliseconds together with the lifetime timeVal in timeUnit,
        // for example ten MINUTES starting now.
        CacheData<T> data = new CacheData<>(System.currentTimeMillis(), timeVal, timeUnit, value);
        return diskCacheWrapper.put(key, data);
    }

    @Override
    public <T> boolean putMemoryCache(String key, T value) {
        CacheData<T> data = new CacheData<>();
        data.setData(value);
        return memoryCacheWrapper.put(key, data);
    }

    @Override
    public <T> boolean putSharedPrefCache(String key, T value) {
        CacheData<T> data = new CacheData<>();
        data.setData(value);
        // The wrapper's put result is not used, so this method reports true in every case.
        sharedPrefWrapper.put(key, data);
        return true;
    }

    @Override
    public <T> T getDiskCache(String key, Class<T> clazz) {
        // Passes null as the default; a null CacheData yields null instead of reaching getData.
        CacheData<T> data = diskCacheWrapper.get(key, null, clazz);
        if (data == null) {
            return null;
        }
        return data.getData() == null ? null : data.getData();
    }

    @Override
    public <T> T getMemoryCache(String key, Class<T> clazz) {
        CacheData<T> data = memoryCacheWrapper.get(key, null, clazz);
        if (data == null) {
            return null;
        }
        return data.getData() == null ? null : data.getData();
    }

    @Override
    public <T> T getSharedPrefCache(String key, Object defVal, Class<T> clazz) {
        // defVal is handed to the wrapper, and the value is read straight from the CacheData that
        // the wrapper returns.
        return sharedPrefWrapper.get(key, defVal, clazz).getData();
    }
}
