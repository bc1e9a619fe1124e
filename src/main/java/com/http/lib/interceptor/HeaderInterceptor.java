/*
 * Adds headers supplied by a subclass to each outgoing OkHttp request. intercept asks
 * buildHeaders() for a fresh map on every call, and a null or empty map lets the request through
 * unchanged.
 */
package com.http.lib.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器
 */
public abstract class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        Map<String,String> headers = buildHeaders();
        if (headers==null||headers.isEmpty()) {
            return chain.proceed(req);
        } else {
            Headers headerBuild = buildHeaders(req, headers);
            // A null result, which occurs when the request reports no headers object, sends the
            // original request as it is.
            if (headerBuild != null) {
                Request build = req.newBuilder().headers(headerBuild).build();
                return chain.proceed(build);
            } else {
                return chain.proceed(req);
            }
        }

    }

    /**
     * @return 返回需要加到请求头的参数集合
     */
    public abstract Map<String, String> buildHeaders();

    /**
     * 请求头拦截方法
     * @param req 请求对象
     * @param headers 请求头
     */
    private Headers buildHeaders(Request req, Map<String, String> headers) {
        Headers headers1 = req.headers();
        if (headers1 == null || headers == null) return null;
        // Uses Headers.Builder.add, which appends, so a header name already on the request gets a
        // second value rather than being replaced. Entries with a null or empty value are skipped.
        Headers.Builder builder = headers1.newBuilder();
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            String value = headers.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.add(key, value);
            }
        }
        return builder.build();
    }
}
