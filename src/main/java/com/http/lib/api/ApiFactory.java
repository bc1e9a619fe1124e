/*
 * Eagerly created singleton holding one OkHttpClient; setHttpClient replaces it and returns the
 * same instance so calls can be chained.
 */
package com.http.lib.api;

import okhttp3.OkHttpClient;

/**
 * 持有 HttpClientUtils.config() 设置的默认 OkHttpClient
 */
public class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    private OkHttpClient mHttpClient;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    public ApiFactory setHttpClient(OkHttpClient httpClient) {
        mHttpClient = httpClient;
        return this;
    }
}
