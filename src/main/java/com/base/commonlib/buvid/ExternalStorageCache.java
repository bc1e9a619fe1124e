/*
 * Keeps an in-memory copy of the environment read from external storage, with buvid and buvid2
 * readable and writable under a read-write lock. init triggers the load; hasPersistEnv reports
 * whether a stored file was found. The setters change only memory.
 */
package com.base.commonlib.buvid;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 外存读取缓存
 */
public class ExternalStorageCache {
    private static ReadWriteLock sLock = new ReentrantReadWriteLock();

    /**
     * Set when loading finishes, so later init calls skip the file read.
     */
    private static final AtomicBoolean sStorageLoaded = new AtomicBoolean(false);
    /**
     * Replaced as a whole, inside the write lock, by the loaded object or a fresh empty one.
     */
    private static PersistEnv sContent = new PersistEnv();
    private static boolean     sHasPersistEnv = false;


    public static void init() {
        load();
    }

    public static String getBuvid() {
        sLock.readLock().lock();
        try {
            return sContent.buvid;
        } finally {
            sLock.readLock().unlock();
        }
    }

    public static void setBuvid(String buvid) {
        sLock.writeLock().lock();
        try {
            sContent.buvid = buvid;
        } finally {
            sLock.writeLock().unlock();
        }
    }

    public static String getBuvid2() {
        sLock.readLock().lock();
        try {
            return sContent.buvid2;
        } finally {
            sLock.readLock().unlock();
        }
    }

    public static void setBuvid2(String buvid2) {
        sLock.writeLock().lock();
        try {
            sContent.buvid2 = buvid2;
        } finally {
            sLock.writeLock().unlock();
        }
    }

    private static void load() {
        if (sStorageLoaded.get()) return;
        loadSync();
    }

    private static void loadSync() {
        if (sStorageLoaded.get())return;

        // The file is read before the write lock is taken, so readers are blocked only while the
        // result is swapped in.
        final PersistEnv file = ExternalStorage.load();

        sLock.writeLock().lock();
        try {
            if (null != file) {
                sContent = file;
                sHasPersistEnv = true;
            } else {
                // With no file, the content is reset, so the getters return whatever a new
                // PersistEnv holds.
                sContent = new PersistEnv();
                sHasPersistEnv = false;
            }
            // Marked as loaded even when no file was found, so a missing file is not read again.
            sStorageLoaded.set(true);
        } finally {
            sLock.writeLock().unlock();
        }
    }

    public static boolean hasPersistEnv() {
        sLock.readLock().lock();
        try {
            return sHasPersistEnv;
        } finally {
            sLock.readLock().unlock();
        }
    }
}
