package com.netease.htprotect.root;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link ServiceConnection} that hands the connected binder to a waiting thread through a
 * one-slot queue.
 *
 * <p>The binder is offered from a small shared executor, so the connection callback never
 * blocks. {@link RootCheckTask} binds with an instance, takes the binder from
 * {@link #binderQueue} and later unbinds.
 */
public final class BinderQueueConnection implements ServiceConnection {
    /**
     * Holds at most one connected binder until it is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    /**
     * Zero core threads let idle workers end after 60 s; at most 3 run, 2048 tasks can wait, and
     * further ones are dropped silently.
     */
    public static final ThreadPoolExecutor CALLBACK_EXECUTOR = new ThreadPoolExecutor(
            0, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy()
    );

    /**
     * Set once the binder has been taken from the queue; a second take is rejected.
     */
    public boolean bound = false;

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        CALLBACK_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // offer does not block; on a one-slot queue that already holds a binder, the
                    // new one is dropped.
                    binderQueue.offer(binder);
                } catch (final Throwable ignore) {
                }
            }
        });
    }

    /**
     * A disconnect does not wake a thread waiting in take.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
    }
}
