/*
 * Holds cache settings set through chained config calls and init, and returns them through getters
 * that fall back to defaults. A numeric setting counts as unset when it is zero or negative, and a
 * string counts as unset when it is null or empty; the shared-preference mode falls back only when
 * it is zero. The default disk path exists only after init, because it comes from the application
 * context's cache directory.
 */
package com.base.cachelib;

import android.content.Context;
import android.text.TextUtils;

public class CacheInstaller {

    private static final int DEFAULT_SHARED_PREF_MODE = Context.MODE_PRIVATE;
    private static final int DEFAULT_DISK_VERSION = 1;
    /**
     * 50 MiB, which is 52,428,800 bytes.
     */
    private static final long DEFAULT_MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * One eighth of the maximum heap, computed once at class load; for example, a 256 MiB heap
     * gives 32 MiB.
     */
    private static final int DEFAULT_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
    private static final String DEFAULT_SHARED_PREF_NAME = "wtf_shared_pref";
    /**
     * Stays null until init runs, and getDiskCachePath returns it when no path has been
     * configured.
     */
    private static String DEFAULT_DISK_CACHE_PATH;
    private static CacheInstaller INSTANCE;
    private Context mContext;
    private String mDiskCachePath;
    private long mMaxDiskCacheSize;
    private int mMemoryCacheSize;
    private String mSharedPrefCacheName;
    private int mSharedPrefCacheMode;
    private int mDiskCacheRev;

    private CacheInstaller() {
    }

    public static CacheInstaller getInstance() {
        if (INSTANCE == null) {
            // The lock is taken only while INSTANCE is still null, and the second check stops two
            // threads from each creating an instance.
            synchronized (CacheInstaller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheInstaller();
                }
            }
        }
        return INSTANCE;
    }

    public CacheInstaller configDiskCache(String diskCachePath, long maxDiskCacheSize, int rev) {
        mDiskCachePath = diskCachePath;
        mMaxDiskCacheSize = maxDiskCacheSize;
        mDiskCacheRev = rev;
        return this;
    }

    public CacheInstaller configMemoryCache(int memoryCacheSize) {
        this.mMemoryCacheSize = memoryCacheSize;
        return this;
    }

    public CacheInstaller configSharedPrefCache(String sharedPrefCacheName, int sharedPrefCacheMode) {
        this.mSharedPrefCacheName = sharedPrefCacheName;
        this.mSharedPrefCacheMode = sharedPrefCacheMode;
        return this;
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so the held context is not
        // bound to a shorter-lived component.
        mContext = context.getApplicationContext();
        DEFAULT_DISK_CACHE_PATH = mContext.getCacheDir().getPath();
    }

    public Context getGlobeContext() {
        return mContext;
    }

    public long getMaxDiskCacheSize() {
        return mMaxDiskCacheSize <= 0 ? DEFAULT_MAX_DISK_CACHE_SIZE : mMaxDiskCacheSize;
    }

    public int getDiskCacheRev() {
        return mDiskCacheRev <= 0 ? DEFAULT_DISK_VERSION : mDiskCacheRev;
    }

    public String getDiskCachePath() {
        return TextUtils.isEmpty(mDiskCachePath) ? DEFAULT_DISK_CACHE_PATH : mDiskCachePath;
    }

    public String getSharedPrefCacheName() {
        return TextUtils.isEmpty(mSharedPrefCacheName) ? DEFAULT_SHARED_PREF_NAME : mSharedPrefCacheName;
    }

    public int getSharedPrefCacheMode() {
        // Only zero falls back here, and MODE_PRIVATE is itself zero, so an explicit private mode
        // and an unset mode give the same result.
        return mSharedPrefCacheMode == 0 ? DEFAULT_SHARED_PREF_MODE : mSharedPrefCacheMode;
    }

    public int getMemoryCacheSize() {
        return mMemoryCacheSize <= 0 ? DEFAULT_MEMORY_CACHE_SIZE : mMemoryCacheSize;
    }

}
