/*
 * Sends a single POST, multipart or with a custom body, to one absolute URL and reports to a
 * Callback on the UI thread. Unlike Request it has no host list and no switching: a failure or a
 * rejected status goes straight to onError and then onFinish. The setters fill the fields, then
 * execute builds the body, the request and a client with fixed 5-second timeouts.
 */
package com.http.lib.request;

import com.http.lib.callback.Callback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.gs.android.dc.domain.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRequest {
    private Map<String, Object> mParams = new HashMap<>();
    private Map<String, String> mHeaders = new HashMap<>();
    private String absoluteUrl;
    private RequestBody requestBody;
    private String[] filesPath;

    public UploadRequest setParams(Map<String, Object> params) {
        // Stores the caller's map itself, not a copy, so later changes to it are seen by execute.
        mParams = params;
        return this;
    }

    public UploadRequest setHeaders(Map<String, String> headers) {
        // As with setParams, the map is stored, not copied.
        mHeaders = headers;
        return this;
    }

    public UploadRequest setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
        return this;
    }

    public UploadRequest setRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    public UploadRequest setFilePath(String... path) {
        // Passed with the params to generateMultipartRequestBody, and ignored when a body is set.
        filesPath = path;
        return this;
    }

    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void execute(final Callback callback) {
        Exception e = HttpUtils.checkUrl(absoluteUrl);
        // If checkUrl rejects the URL, the method returns before onStart, so no callback method
        // runs at all.
        if (e != null) {
            return;
        }
        final okhttp3.Request request = generateRequest(generateRequestBody());
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        // Built from the default client, not a tagged one, with connect, read and write timeouts
        // all fixed at 5 seconds.
        HttpConfig.getInstance().getHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build().newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(request, HttpException.handleException(e));
                                callback.onFinish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // The body is converted before the status check, so convertResponse
                            // runs even for error statuses. A null result throws and is reported
                            // by the catch as code 2.
                            String result = callback.convertResponse(response).toString();
                            final int code = response.code();
                            if (HttpUtils.httpOk(code)) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(request, result);
                                        callback.onFinish();
                                    }
                                });
                            } else {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // handleException maps this plain Exception to code 0 and
                                        // message 未知异常, so the status text, e.g. "state code
                                        // error:404", survives only in the cause.
                                        callback.onError(request, HttpException.handleException(new Exception("state code error:" + code)));
                                        callback.onFinish();
                                    }
                                });
                            }
                        } catch (final Throwable e) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(request, HttpException.handleException(e));
                                    callback.onFinish();
                                }
                            });
                        }
                    }
                });
    }

    private RequestBody generateRequestBody() {
        // A body from setRequestBody takes precedence, and the params and files are then not sent.
        if (requestBody != null) {
            return requestBody;
        }
        return HttpUtils.generateMultipartRequestBody(mParams, true, filesPath);
    }

    private okhttp3.Request generateRequest(RequestBody body) {
        return HttpUtils
                .appendHeaders(new okhttp3.Request.Builder(), mHeaders)
                .post(body).url(absoluteUrl).build();
    }
}
