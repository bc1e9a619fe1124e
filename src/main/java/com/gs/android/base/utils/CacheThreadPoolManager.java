package com.gs.android.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared cached thread pool for the SDK's background work.
 */
public class CacheThreadPoolManager {
    private static final CacheThreadPoolManager INSTANCE = new CacheThreadPoolManager();
    /**
     * Adds a thread for each concurrent task and reuses idle ones. Nothing here shuts it down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static CacheThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
