/*
 * Keeps cache entries in one process-wide LruCache whose capacity comes from CacheInstaller's
 * memory size and whose entries are weighed by their encoded size. Reads ignore expiry and the
 * requested class, and writes never overwrite an existing key.
 */
package com.base.cachelib.core.wrapper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.utils.SizeUtil;

/***********************************
 * 内存缓存操作
 * *********************************
 */
public class MemoryCacheWrapper implements CacheWrapper {

    private LruCache<String, Object> memoryCache;
    private static MemoryCacheWrapper INSTANCE;

    public static MemoryCacheWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (MemoryCacheWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryCacheWrapper();
                }
            }
        }
        return INSTANCE;
    }

    /***********************************
     * 初始化内存缓存
     * *********************************
     */
    private MemoryCacheWrapper() {
        // An entry's weight is its PNG byte count for a Bitmap and its serialized byte count
        // otherwise, after unwrapping it from CacheData; the capacity must be given in the same
        // units.
        memoryCache = new LruCache<String, Object>(getCacheSize()) {
            @Override
            protected int sizeOf(String key, Object value) {
                Object data = value instanceof CacheData ? ((CacheData<?>) value).getData() : value;
                return (int) (Bitmap.class.isAssignableFrom(data.getClass()) ?
                        SizeUtil.getBitmapSize((Bitmap) data) : SizeUtil.getValueSize(data));
            }
        };
    }

    private int getCacheSize() {
        return CacheInstaller.getInstance().getMemoryCacheSize();
    }

    @Override
    public <T> CacheData<T> get(String key, Object value, Class<T> paramClass) {
        Object result = memoryCache.get(key);
        if (result != null) {
            return (CacheData<T>) result;
        }
        return null;
    }

    @Override
    public <T> boolean put(String key, CacheData<T> value) {
        if (value != null && value.getData() != null) {
            // Only an absent key is stored, so a second put for the same key returns false and
            // keeps the first value; a hit here also marks that entry as recently used.
            if (memoryCache.get(key) == null) {
                memoryCache.put(key, value);
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }

    @Override
    public boolean remove(String key) {
        return memoryCache.remove(key) != null;
    }
}
