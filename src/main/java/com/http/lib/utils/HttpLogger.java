/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to logcat at debug level under the tag
 * HttpLogger.
 */
package com.http.lib.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Debug 模式下打印请求与响应
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.d("HttpLogger", message);
    }
}
