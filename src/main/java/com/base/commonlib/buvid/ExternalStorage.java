/*
 * Names the legacy and public environment files and loads a PersistEnv by passing both names to
 * Reader.
 */
package com.base.commonlib.buvid;

/**
 * 外存
 */
public class ExternalStorage {
    public static final String STORAGE_FILE_LEGACY  = "environment";
    public static final String STORAGE_FILE_PUBLIC  = "environment.pub";

    static PersistEnv load() {
        return Reader.read(
                STORAGE_FILE_LEGACY,
                STORAGE_FILE_PUBLIC
        );
    }
}
