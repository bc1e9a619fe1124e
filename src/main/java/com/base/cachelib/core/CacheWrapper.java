/*
 * Common contract for one cache store: read a CacheData by key, write one, remove one key, or
 * clear the store.
 */
package com.base.cachelib.core;

import com.base.cachelib.bean.CacheData;

/**
 * 一种缓存（内存、磁盘、SharedPreferences）的存取
 */
public interface CacheWrapper {

    <T> CacheData<T> get(String key, Object value, Class<T> clazz);

    <T> boolean put(String key, CacheData<T> value);

    void clear();

    boolean remove(String key);
}
