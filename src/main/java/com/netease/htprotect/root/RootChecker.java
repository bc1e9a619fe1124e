package com.netease.htprotect.root;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;

/**
 * Starts the root check once per process.
 *
 * <p>The check runs on a separate thread ({@link RootCheckTask}). A rooted result is
 * recorded as the {@code npu.dat} marker file in the context's files directory; an old
 * marker is deleted before a new check is started.
 *
 * <p>The static {@code started} flag keeps the worker thread from being started more
 * than once per process.
 */
public final class RootChecker {

    /**
     * Only the main thread of the main process gets past the checks in startGuard, so this
     * check-then-set at 79 and 82 is not contended.
     */
    public static volatile boolean started;

    /**
     * Holds the lazily created singleton.
     */
    public static final class InstanceHolder {
        public static final RootChecker INSTANCE = new RootChecker();
    }

    private static RootChecker getInstance() {
        return RootChecker.InstanceHolder.INSTANCE;
    }

    /**
     * Isolated and app-zygote processes use app ids 90000-99999.
     */
    private static boolean isIsolatedUid() {
        // A uid modulo 100000 is the app id, e.g. uid 1099005 gives app id 99005, which falls in
        // the 99000-99999 range.
        final int app = android.os.Process.myUid() % 100000;
        return (app >= 99000 && app <= 99999) || (app >= 90000 && app <= 98999);
    }

    /**
     * Starts the root-check worker thread once per process. Returns immediately.
     *
     * @param context context whose {@code filesDir} hosts the {@code npu.dat} marker.
     * @return {@code true} when the worker has been (or already was) started;
     * {@code false} in an isolated process, outside the app's main process or main thread,
     * or when the old marker file cannot be deleted.
     */
    public static boolean startGuard(final Context context) {
        if (context == null) return false;
        if (isIsolatedUid()) {
            return false;
        }
        // The main process is named after the package, so a process with a suffixed name, e.g.
        // "pkg:remote", is rejected at 66.
        final String thisProcessName = context.getPackageName();
        final int pid = android.os.Process.myPid();
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
            if (pi.pid == pid) {
                processName = pi.processName;
                break;
            }
        }
        // The name stays null if the pid is not listed, and the equals then fails and skips the
        // check.
        if (!thisProcessName.equals(processName)) {
            return false;
        }
        final Looper myLooper = Looper.myLooper();
        // A thread without a Looper gets null here, which never equals the main Looper.
        if (myLooper != Looper.getMainLooper()) {
            return false;
        }
        // A repeat call leaves the marker of the check already started in place.
        if (started) return true;
        final File filesDir = context.getFilesDir();
        final File marker = new File(filesDir, "npu.dat");
        // A stale marker must go before a new check, or a rooted result from an earlier run would
        // survive a clean one; if it cannot be deleted nothing starts.
        if (marker.exists() && !marker.delete()) {
            return false;
        }
        final BinderQueueConnection connection = new BinderQueueConnection();
        final Thread worker = new Thread(new RootCheckTask(context, connection));
        worker.start();
        // The flag is set only after start() returns; if start() throws, a later call may try
        // again.
        started = true;
        return true;
    }
}
