/*
 * Keeps one started HandlerThread per integer id, created on first use, and runs work on it while
 * the caller waits for it to finish.
 */
package com.base.commonlib.buvid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.FutureTask;

/**
 * 按编号共用的后台 HandlerThread
 */
class HandlerThreads {

    private static final SparseArray<Handler> HANDLERS = new SparseArray<>();

    private static synchronized Handler getHandler(int thread) {
        Handler handler = HANDLERS.get(thread);
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("HandlerThreads-" + thread);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            HANDLERS.put(thread, handler);
        }
        return handler;
    }

    /**
     * 在编号为 thread 的线程上执行 runnable，并等待它执行完
     */
    static void runOnBlocking(int thread, Runnable runnable) {
        Handler handler = getHandler(thread);
        // Runs inline when already on that thread, because posting and then waiting there would
        // block the very looper that has to run the task.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        handler.post(task);
        try {
            // An exception from the runnable, or an interrupt, ends the wait and is not passed on
            // to the caller.
            task.get();
        } catch (Exception ignored) {
        }
    }
}
