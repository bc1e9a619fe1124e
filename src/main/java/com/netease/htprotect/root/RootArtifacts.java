package com.netease.htprotect.root;

import android.content.Context;

import java.io.File;

/**
 * Helpers for the {@code npu.dat} marker file that records a rooted result.
 */
public final class RootArtifacts {

    /**
     * Must stay equal to the name that RootChecker deletes, or a stale marker would never be
     * removed.
     */
    public static final String MARKER_FILE_NAME = "npu.dat";

    /**
     * Known Magisk on-disk paths.
     */
    public static final String[] MAGISK_PATHS = new String[]{
            "/cache/.disable_magisk", "/dev/magisk/img", "/sbin/.magisk",
            "/cache/magisk.log", "/data/adb/magisk", "/mnt/vendor/persist/magisk",
            "/data/magisk.apk",
    };

    /**
     * Places where an su binary is installed on a rooted device.
     */
    public static final String[] SU_PATHS = new String[]{
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
    };

    /**
     * Creates the marker file; returns {@code false} if it already exists or cannot be created.
     */
    public static boolean createMarkerFile(final Context context) {
        final File markerFile = new File(context.getFilesDir(), MARKER_FILE_NAME);
        // An existing marker is left as it is; the result is false, the same as for a failed
        // create.
        if (markerFile.exists()) return false;
        try {
            return markerFile.createNewFile();
        } catch (final Exception ignored) {
            return false;
        }
    }
}
