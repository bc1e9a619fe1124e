/*
 * Declares one cache API over three stores (disk, memory and shared preferences), each with get,
 * put, remove and clear-all, plus clearAllCache; only disk writes take a timeout with its
 * TimeUnit.
 */
package com.base.cachelib.interfaces;

import java.util.concurrent.TimeUnit;

/**
 * 缓存函数
 */
public interface ICache {

    <T> T getDiskCache(String key, Class<T> paramClass);

    <T> T getMemoryCache(String key, Class<T> paramClass);

    <T> T getSharedPrefCache(String key, Object defaultValue, Class<T> paramClass);

    <T> boolean putDiskCache(String key, T object, long timeout, TimeUnit timeUnit);

    <T> boolean putMemoryCache(String key, T object);

    <T> boolean putSharedPrefCache(String key, T object);

    boolean removeDiskCache(String key);

    boolean removeMemoryCache(String key);

    boolean removeSharedPrefCache(String key);

    void clearAllDiskCache();

    void clearAllMemoryCache();

    void clearAllSharedPrefCache();

    void clearAllCache();

}
