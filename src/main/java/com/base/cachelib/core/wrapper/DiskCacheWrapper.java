/*
 * Adapts a DiskCacheProvider to the CacheWrapper contract, sending byte[], Bitmap and Serializable
 * data to the provider's matching methods. Every operation first reopens the provider if it
 * reports closed, rebuilding it from CacheInstaller's disk path, revision and size limit, so no
 * explicit open call is needed.
 */
package com.base.cachelib.core.wrapper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.DiskCacheProvider;

import java.io.File;
import java.io.Serializable;

/***********************************
 *
 *  Disk缓存操作
 *
 * *********************************
 */
public class DiskCacheWrapper implements CacheWrapper {

    private DiskCacheProvider provider;

    /***********************************
     *
     * 构造disk缓存
     *
     * *********************************
     */
    private DiskCacheWrapper() {
        open();
    }

    private void open() {
        CacheInstaller config = CacheInstaller.getInstance();
        provider = new DiskCacheProvider(new File(config.getDiskCachePath()), config.getDiskCacheRev(), config.getMaxDiskCacheSize());
    }

    /**
     * Builds a new wrapper, and with it a new provider, on each call, so no instance is shared.
     */
    public static DiskCacheWrapper getInstance() {
        return new DiskCacheWrapper();
    }

    @Override
    public <T> CacheData<T> get(String key, Object value, Class<T> clazz) {
        if (provider.isClosed()) {
            open();
        }
        CacheData<T> result = null;
        try {
            // The requested class picks the reader, not the stored data; any other class reads
            // nothing and ends as an empty CacheData.
            if (clazz == byte[].class) {
                result = (CacheData<T>) provider.getBytes(key);
            } else if (clazz == Bitmap.class) {
                result = (CacheData<T>) provider.getBitmap(key);
            } else if (Serializable.class.isAssignableFrom(clazz)) {
                result = (CacheData<T>) provider.getObject(key);
            }
            // Missing and expired entries both become an empty CacheData; if the provider throws
            // before this, the exception is swallowed and null is returned.
            if (result == null || result.isExpired()) {
                result = new CacheData<>();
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
            if (provider.isClosed()) {
                open();
            }
            try {
                // The runtime class of the stored data picks the writer, so a String goes to
                // putObject; any other type, or a provider exception, yields false.
                Class<T> clazz = (Class<T>) value.getData().getClass();
                if (clazz == byte[].class) {
                    return provider.putBytes(key, (CacheData<byte[]>) value);
                } else if (clazz == Bitmap.class) {
                    return provider.putBitmap(key, (CacheData<Bitmap>) value);
                } else if (Serializable.class.isAssignableFrom(clazz)) {
                    return provider.putObject(key, (CacheData<Serializable>) value);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void clear() {
        if (provider.isClosed()) {
            open();
        }
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        if (provider.isClosed()) {
            open();
        }
        return provider.remove(key);
    }
}
