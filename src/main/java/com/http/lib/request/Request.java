/*
 * Runs an HTTP call through OkHttp with fallback across a list of hosts, delivering results to a
 * Callback on the UI thread. Subclasses decide the method, body and okhttp3.Request, and the
 * fluent setters fill the shared params and headers maps. execute builds and enqueues the call. On
 * a failure or a rejected status it hands over to switchLine, which rotates mHosts with sortUrls,
 * probes the new head host, and calls execute again if the probe succeeds. currentTimes counts
 * switches against maxSwitchTimes, and canCallStart limits onStart to the first attempt.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.http.lib.callback.BitmapCallback;
import com.http.lib.callback.Callback;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.interfaces.HeadersBuilder;
import com.gs.android.dc.domain.model.HttpMethod;
import com.http.lib.model.SwitchState;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>描述：带切线功能的网络请求基类</p>
 */
public abstract class Request implements Serializable {

    /**
     * Multiplier for a positive switch limit: at most this many switches per host.
     */
    private static final int MAX_SWITCH_TIMES = 3;
    private static final long serialVersionUID = -7174118653689916252L;
    Map<String, Object> mParams = new HashMap<>();
    Map<String, String> mHeaders = new HashMap<>();
    String mHost;
    /**
     * Transient fields are skipped by serialization and come back with Java defaults (null, 0,
     * false), not their initializers.
     */
    transient String mPath, mProbePath;
    transient Object mTag;
    /**
     * Rotation order of the hosts. The constructors and sortUrls keep its first entry equal to
     * mHost.
     */
    private List<String> mHosts = new ArrayList<>();
    /**
     * maxSwitchTimes is the switch budget and stays 0 unless setMaxSwitchTimes raises it.
     * currentTimes counts the switches made so far and is only ever incremented.
     */
    private transient int maxSwitchTimes = 0, currentTimes = 0;
    transient boolean isMultipart = false;
    /**
     * Cleared on the first switch, so onStart fires once for the whole chain of attempts.
     */
    private transient boolean canCallStart = true;
    private boolean needSign = true;
    transient RequestBody requestBody;
    private List<String> unSignParams = new ArrayList<>();
    /**
     * PostRequest passes this flag to HttpUtils.generateRequestBody.
     */
    transient boolean alreadyEncoded = true;//默认参数已经编码过

    // 自定义超时
    private transient long customTimeout;
    /**
     * Selects the client through HttpConfig.getHttpClient(clientTag).
     */
    private String clientTag;

    /**
     * @param urlSeries 多个Host地址集，
     *                  默认{@code maxSwitchTimes}为{@link List#size}-1，也就是对所有host采取一次切线；
     */
    protected Request(List<String> urlSeries) {
        // The list is copied so that rotation in sortUrls never touches the caller's list. A null
        // or empty list leaves mHost null and mHosts empty.
        if (urlSeries != null && !urlSeries.isEmpty()) {
            mHosts = copyHosts(urlSeries);
            mHost = mHosts.get(0);
            // -1 allows size-1 switches. For example, three hosts allow two switches, so each host
            // is tried once.
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * @param urlSeries 多个Host地址集，
     * @param maxSwitchTimes
     *                  maxSwitchTimes<0：依次切线直到hosts都失败;
     *                  maxSwitchTimes>0：限制最大切线次数，但不超过3*hosts.size();
     *                  maxSwitchTimes=0：不进行切线，如果失败直接回调错误
     */
    protected Request(int maxSwitchTimes, List<String> urlSeries) {
        if (urlSeries != null && !urlSeries.isEmpty()) {
            mHosts = copyHosts(urlSeries);
            mHost = mHosts.get(0);
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * @param hosts 多个Host地址集，
     *              默认{@code maxSwitchTimes}为{@link List#size}-1，也就是对所有host采取一次切线；
     */
    protected Request(String... hosts) {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that sortUrls can add to
        // and remove from.
        if (hosts != null && hosts.length >= 1) {
            mHosts = copyHosts(Arrays.asList(hosts));
            mHost = hosts[0];
            setMaxSwitchTimes(-1);
        }
    }

    /**
     * @param hosts 多个Host地址集，
     * @param maxSwitchTimes
     *              maxSwitchTimes<0：依次切线直到hosts都失败;
     *              maxSwitchTimes>0：限制最大切线次数，但不超过3*hosts.size();
     *              maxSwitchTimes=0：不进行切线，如果失败直接回调错误
     */
    protected Request(int maxSwitchTimes, String... hosts) {
        if (hosts != null && hosts.length >= 1) {
            mHosts = copyHosts(Arrays.asList(hosts));
            mHost = hosts[0];
            setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * @param host 全路径地址，该构造方法不能进行切线(即相当于{@code maxSwitchTimes=0}的效果)，
     */
    protected Request(String host) {
        // With one host no budget is set, so maxSwitchTimes stays 0 and failures go straight to
        // onError.
        mHosts.add(host);
        this.mHost = host;
    }

    private List<String> copyHosts(List<String> hosts) {
        return new ArrayList<>(hosts);
    }

    protected abstract HttpMethod getMethod();

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody body);

    /**
     * 设置是否签名认证
     */
    public void isNeedSign(boolean sign) {
        needSign = sign;
    }

    /**
     * 是否已经编码过
     */
    public Request setAlreadyEncoded(boolean alreadyEncoded) {
        this.alreadyEncoded = alreadyEncoded;
        return this;
    }

    /**
     * 设置排除加密的参数
     */
    public void setUnSignParams(String... params) {
        if (params != null && params.length > 0) {
            // Stores a fixed-size view of the array. Null or empty input keeps the previous list.
            unSignParams = Arrays.asList(params);
        }
    }

    public Request setRequestPath(String path) {
        mPath = path;
        return this;
    }

    /**
     * @param probePath 自定义探针接口
     */
    public Request setProbePath(String probePath) {
        mProbePath = probePath;
        return this;
    }

    public Request setTimeout(long timeout) {
        customTimeout = timeout;
        return this;
    }

    public Request isMultipart(boolean multipart) {
        isMultipart = multipart;
        return this;
    }

    public Request setRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    public Request tag(Object tag) {
        mTag = tag;
        return this;
    }

    public Request setHttpClientTag(String clientTag) {
        this.clientTag = clientTag;
        return this;
    }
  
    public Request setHeaders(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public Request setHeaders(Map<String, String> headers) {
        // putAll overwrites keys already present and keeps any others.
        mHeaders.putAll(headers);
        return this;
    }
    
    public Request setHeaders(HeadersBuilder headers) {
        // The builder's map is read once, at call time.
        mHeaders.putAll(headers.buildHeaders());
        return this;
    }

    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }

    /**
     * @param maxSwitchTimes 设置最大切线次数，
     *                       {@code <0}                   对每个host依次切线，直到success或全部失败;
     *                       {@code >0}                   限制最多切换次数，不超过3*hosts.size();
     *                       {@code =0或Host<=1}  不进行切线，如果失败直接回调错误
     */
    public Request setMaxSwitchTimes(int maxSwitchTimes) {
        // mHost must be non-null here. A negative value allows one switch per other host, e.g. 4
        // hosts give 3. A positive value is capped at 3 per host, e.g. 2 hosts asking for 10 get
        // min(10, 6) = 6. Zero, or a single host, matches neither branch and leaves the current
        // value unchanged.
        if (maxSwitchTimes < 0 && !mHost.isEmpty() && mHosts.size() > 1) {
            this.maxSwitchTimes = mHosts.size() - 1;
        } else if (maxSwitchTimes > 0 && !mHost.isEmpty() && mHosts.size() > 1) {
            this.maxSwitchTimes = Math.min(maxSwitchTimes, mHosts.size() * MAX_SWITCH_TIMES);
        }
        return this;
    }

    public Request setParams(String key, String value) {
        // All overloads write into one map, so a later call with the same key replaces the earlier
        // value whatever its type.
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Integer value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Long value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    public Request removeAllParams() {
        mParams.clear();
        return this;
    }

    /**
     *  执行Http请求，请求结果回调执行在UI线程
     */
    public void execute(final Callback callback) {
        // checkUrl returns an Exception for a host it rejects, or null. A rejected host still gets
        // onStart and then goes to switchLine with a null request, so the next host can be tried.
        Exception e = HttpUtils.checkUrl(mHost);
        if (e != null) {
            if (canCallStart) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
            switchLine(null, callback, new HttpException(e, "unexpected url:" + mHost));
            return;
        }
        if (callback instanceof StringCallback) {
            // StringCallback表示对返回的json数据格式请求，这时增加通用参数
            sign();
        }
        // Built after sign() so the common params are included. It is rebuilt on every attempt
        // from the current mHost.
        final okhttp3.Request request = generateRequest(generateRequestBody());

        if (canCallStart) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        // newBuilder derives a client that shares the base client's connection pool and
        // dispatcher. customTimeout, in seconds, applies to connect, read and write, with 5
        // seconds as the default.
        Call call = HttpConfig.getInstance().getHttpClient(clientTag).newBuilder()
                .connectTimeout(customTimeout > 0 ? customTimeout : 5L, TimeUnit.SECONDS)
                .readTimeout(customTimeout > 0 ? customTimeout : 5L, TimeUnit.SECONDS)
                .writeTimeout(customTimeout > 0 ? customTimeout : 5L, TimeUnit.SECONDS)
                .build().newCall(request);
        // OkHttp runs these methods on its worker thread, so each call into the caller's callback
        // is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback instanceof BitmapCallback) {// 图片请求失败不切线，直接回调错误
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request, HttpException.handleException(e));
                            callback.onFinish();
                        }
                    });
                } else {
                    // A message containing "canceled", matched case-insensitively, ends the chain
                    // without switching and reports ALL_FAILED.
                    if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(request, HttpException.handleException(e));
                                callback.switchLines(mHosts, getSwitchState(false));
                                callback.onFinish();
                            }
                        });
                    } else {
                        // Any other failure is mapped by handleException and starts a switch. For
                        // example, a SocketTimeoutException becomes code 1.
                        switchLine(request, callback, HttpException.handleException(e));
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (callback instanceof BitmapCallback) {//这是图片回调,跟Response解析没有关系
                    try {
                        // Only a content type whose full text equals image/gif or image/jpeg
                        // passes, so a type with parameters such as "image/jpeg; charset=x" is
                        // rejected. The body is closed below because it will not be read.
                        if (response.body() == null || response.body().contentType() == null || (!"image/gif".equals(response.body().contentType().toString()) && !"image/jpeg".equals(response.body().contentType().toString()))) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(request, HttpException.handleException(new Exception("content type error")));
                                    // Bitmap results report NO_SWITCH regardless of currentTimes.
                                    callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                    callback.onFinish();
                                }
                            });
                            if (response.body() != null) {
                                response.body().close();
                            }
                            return;
                        }

                        BitmapCallback bitmapCallback = (BitmapCallback) callback;
                        final Bitmap pic = bitmapCallback.convertResponse(response);
                        final int code = response.code();
                        // Success needs both an accepted status and a decoded bitmap. A null
                        // bitmap with a good status is reported as a state code error.
                        if (HttpUtils.httpOk(code) && pic != null) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(request, pic);
                                    callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                    callback.onFinish();
                                }
                            });
                        } else {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(request, HttpException.handleException(new Exception("state code error:" + code)));
                                    callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                    callback.onFinish();
                                }
                            });
                        }
                    } catch (final Throwable e) {
                        // Errors from convertResponse on the bitmap path are reported to the
                        // caller without switching hosts.
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(request, HttpException.handleException(e));
                                callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                callback.onFinish();
                            }
                        });
                    }
                } else {
                    try {
                        // The body is converted before the status is checked. A null result from
                        // convertResponse throws a NullPointerException, which the catch below
                        // turns into code 2 and a switch.
                        final String result = callback.convertResponse(response).toString();
                        int code = response.code();
                        if (HttpUtils.httpOk(code)) {//请求成功
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(request, result);
                                    callback.switchLines(mHosts, getSwitchState(true));
                                    callback.onFinish();
                                }
                            });
                            // Runs on the OkHttp thread right after onSuccess is posted, so it may
                            // run before onSuccess does.
                            callback.onSuccessAsync(request, result);//在请求线程中回调
                        } else {
                            // 状态码错误,尝试切线
                            switchLine(request, callback,
                                    new HttpException(new Exception("state code error"), "state code error", code));
                        }
                    } catch (Throwable e) {
                        // Exceptions from conversion, including those thrown by the caller's
                        // convertResponse, also switch hosts.
                        switchLine(request, callback, HttpException.handleException(e));
                    }
                }
            }
        });
    }

    /**
     * 对请求进行签名
     */
    private void sign() {
        // 加入通用参数
        setCommonParams();
    }

    /**
     * 添加通用参数
     */
    private void setCommonParams() {
        // 当前原始域名
        if (!mParams.containsKey("original_domain")) {
            // Set only when absent, so after switching it keeps the first host that was used.
            // domain_switch_count below is overwritten on each attempt with currentTimes, e.g. 2
            // on the third host.
            mParams.put("original_domain", mHost);
        }
        // 域名预案顺序
        mParams.put("domain_switch_count", currentTimes);
    }

    private SwitchState getSwitchState(boolean todo) {
        return todo ? currentTimes < 1 ? SwitchState.NO_SWITCH : SwitchState.SWITCHED : SwitchState.ALL_FAILED;
    }

    /**
     * 尝试切线
     */
    private void switchLine(final okhttp3.Request request, final Callback callback, final HttpException httpException) {
        // Stops when there is no budget or the budget is used up. The error reported is the one
        // from the last real attempt, carried unchanged through any failed probes.
        if (maxSwitchTimes < 1 || currentTimes >= maxSwitchTimes) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(request, httpException);
                    callback.switchLines(mHosts, getSwitchState(false));//对外暴露，无法切换
                    callback.onFinish();
                }
            });
            return;
        } else {
            // Counted before the probe, so a failed probe uses up a switch too.
            currentTimes++;
            canCallStart = false;
            sortUrls();
            // Probes the new head host. On success, execute rebuilds the request for that host; on
            // failure, this method recurses to the next host. Trace with hosts [A,B,C] and budget
            // 2: A fails, count becomes 1 and probe B fails, count becomes 2 and probe C passes,
            // then execute runs on C. If C fails, 2 >= 2, so onError reports ALL_FAILED.
            new ProbeRequest(mHost, mProbePath)
                    .setProbeCallback(new ProbeRequest.ProbeCallback() {
                        @Override
                        public void onCallback(boolean success) {
                            if (success) {
                                execute(callback);// 切换成功继续执行
                            } else {
                                switchLine(request, callback, httpException);
                            }
                        }
                    })
                    .probe();
        }
    }

    /**
     * 将当前host移到队尾，切换到下一个host
     */
    private void sortUrls() {
        // Rotates the list: [A,B,C] with mHost A becomes [B,C,A] with mHost B. This relies on
        // mHost being the head entry. A single host stays [A], and any exception is swallowed.
        try {
            mHosts.add(mHost);
            mHosts.remove(0);
            mHost = mHosts.get(0);
        } catch (Exception ignored) {
        }
    }
}
