package com.gs.android.dc.net;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared pool for network and cache work: each task starts at once on an idle or new thread;
 * idle threads end after 60 s.
 */
public class RealTimeThreadPool extends ThreadPoolExecutor {
    /**
     * volatile is required for the double-checked lock, so no thread sees a partly built pool.
     */
    private static volatile RealTimeThreadPool instance;

    private RealTimeThreadPool() {
        // Core size 0 with a SynchronousQueue means nothing is queued. Each task goes to an idle
        // thread or to a new one, and the thread count has no practical cap.
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public static RealTimeThreadPool getInstance() {
        if (instance == null) {
            synchronized (RealTimeThreadPool.class) {
                if (instance == null) {
                    instance = new RealTimeThreadPool();
                }
            }
        }
        return instance;
    }
}
