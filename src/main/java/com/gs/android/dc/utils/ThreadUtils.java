/*
 * Runs Runnables on the main thread, on the shared RealTimeThreadPool, or on a given Handler,
 * through one lazily created instance.
 */
package com.gs.android.dc.utils;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.dc.net.RealTimeThreadPool;

public class ThreadUtils {
    private volatile static ThreadUtils sInstance;

    public static ThreadUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThreadUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThreadUtils();
                }
            }
        }

        return sInstance;
    }

    private ThreadUtils() {
    }

    public void postUI(Runnable action) {
        post(new Handler(Looper.getMainLooper()), action);
    }

    public void postWorker(Runnable action) {
        RealTimeThreadPool.getInstance().execute(action);
    }

    public Handler warm(){
        // The calling thread must not already have a Looper; the returned Handler runs posted work
        // only once that thread calls Looper.loop().
        Looper.prepare();
        return new Handler(Looper.myLooper());
    }

    public void post(Handler handler, Runnable action) {
        // A null handler or action is ignored.
        if (handler == null || action == null) {
            return;
        }

        handler.post(action);
    }
}
