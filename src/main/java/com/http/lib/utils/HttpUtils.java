/*
 * Static helpers for building OkHttp requests: a url check, query strings, headers, form and
 * multipart bodies, plus posting work to the main-thread Handler that HttpClientUtils holds. Each
 * builder loops over the caller's map, and values become text through String.valueOf, so a null
 * value becomes the text null.
 */
package com.http.lib.utils;

import com.http.lib.HttpClientUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    /**
     * @return url 无法解析时的异常，可用时为 null
     */
    public static Exception checkUrl(String url) {
        if (url == null || HttpUrl.parse(url) == null) {
            return new IllegalArgumentException("unexpected url: " + url);
        }
        return null;
    }

    /**
     * 在主线程执行（HttpClientUtils.init 创建的 Handler）
     */
    public static void runOnUiThread(Runnable runnable) {
        // The runnable runs later on the Handler's thread, not at once, even when called from that
        // thread.
        HttpClientUtils.getInstance().getDelivery().post(runnable);
    }

    public static boolean httpOk(int code) {
        // Only 2xx counts: 200 and 204 pass, 199 and 304 do not.
        return code >= 200 && code < 300;
    }

    /**
     * 把参数编码后拼到 url 的查询串
     */
    public static String appendUrlParams(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparsable url comes back unchanged, without the parameters.
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public static Request.Builder appendHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces an earlier value with the same name instead of adding a second
            // one.
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /**
     * 表单请求体；alreadyEncoded 为 true 时参数值按已编码原样发送
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean alreadyEncoded) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (alreadyEncoded) {
                // addEncoded sends the value as given, while add percent-encodes it first.
                builder.addEncoded(entry.getKey(), value);
            } else {
                builder.add(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /**
     * 参数与文件（字段名 file）组成的 multipart 请求体；alreadyEncoded 为 false 时参数值先做 URL 编码
     */
    public static RequestBody generateMultipartRequestBody(Map<String, Object> params, boolean alreadyEncoded, String... filesPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value = String.valueOf(entry.getValue());
                // URLEncoder applies form encoding, so "a b" goes out as "a+b" when alreadyEncoded
                // is false.
                builder.addFormDataPart(entry.getKey(), alreadyEncoded ? value : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch does not occur.
            throw new IllegalStateException(e);
        }
        if (filesPath != null) {
            for (String path : filesPath) {
                File file = new File(path);
                // Every file goes under the same field name file with its own file name; the file
                // is read when the body is written out, not here.
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return builder.build();
    }
}
