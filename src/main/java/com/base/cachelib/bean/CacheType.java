package com.base.cachelib.bean;

/**
 * 缓存类型
 */
public enum CacheType {
    /**
     * 磁盘缓存
     */
    DISK,

    /**
     * 内存缓存
     */
    MEMORY,

    /**
     * SharedPreference缓存
     */
    SHARED_PREF
}
