/*
 * Writes a message to the Android log at the given priority, skipping empty messages and using
 * NO_TAG when the tag is empty.
 */
package com.base.commonlib.logger;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志策略
 */
class LogStrategy {

    private static final String DEFAULT_TAG = "NO_TAG";


    void log(int priority, String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, message);
        }
    }
}
