/*
 * Times OkHttp calls whose scheme and host belong to the login or pay host lists in Host, and
 * reports each duration with a success flag through CollectionApi. callStart stores the start time
 * keyed by the full URL. callEnd or callFailed reads that time back, reports the elapsed
 * milliseconds, and removes the entry. Calls to any other host yield an empty key and are skipped.
 */
package com.gs.android.base.net;

import android.text.TextUtils;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

public class CustomHttpEventListener extends EventListener {


    /**
     * Each call gets a new listener from this factory, so an instance's mRequestCache only ever
     * sees the URL of its own call.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new CustomHttpEventListener();
        }

    };

    private final String TAG = CustomHttpEventListener.class.getSimpleName();

    /**
     * Start times in epoch milliseconds, keyed by full request URL; an entry lives from callStart
     * until its result is reported.
     */
    private final HashMap<String, Long> mRequestCache = new HashMap<>();


    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // An empty key means the host is not tracked, so none of the timing methods run.
        String cacheUrl = getCacheUrl(call);
        if (!TextUtils.isEmpty(cacheUrl)) {
            requestStart(cacheUrl);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        String cacheUrl = getCacheUrl(call);
        if (!TextUtils.isEmpty(cacheUrl)) {
            requestEnd(cacheUrl);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        String cacheUrl = getCacheUrl(call);
        if (!TextUtils.isEmpty(cacheUrl)) {
            requestFail(cacheUrl);
        }
    }


    /**
     * Returns the full URL when scheme + "://" + host is an element of loginHost or payHost, and
     * an empty string otherwise.
     */
    private String getCacheUrl(Call call) {
        if (call != null
                && call.request() != null
                && call.request().url() != null) {
            HttpUrl url = call.request().url();
            String host = url.host();
            String scheme = url.scheme();
            // Port and path are dropped and List.contains needs exact equality, so a host entry
            // only matches in this form, with no port or trailing slash.
            String baseUrl = scheme + "://" + host;

            // 校验是否为主要业务Host
            if (Host.loginHost != null && !Host.loginHost.isEmpty()
                    && Host.loginHost.contains(baseUrl)) {
                return call.request().url().toString();
            }

            // 校验是否为主要业务Host
            if (Host.payHost != null && !Host.payHost.isEmpty()
                    && Host.payHost.contains(baseUrl)) {
                return call.request().url().toString();
            }

        }
        return "";
    }

    /**
     * 缓存请求
     *
     * @param cacheUrl
     */
    private synchronized void requestStart(String cacheUrl) {
        // The first start for a URL wins, so a repeated start does not reset the timer.
        if (mRequestCache != null && !mRequestCache.containsKey(cacheUrl)) {
            mRequestCache.put(cacheUrl, System.currentTimeMillis());
            LogUtils.d(TAG, "request start ,put in cache ");
        }
    }

    /**
     * Synchronized like requestStart, so reads and removals of the map do not interleave with
     * puts.
     */
    private synchronized void requestEnd(String cacheUrl) {
        reportToCollection(true, cacheUrl);
    }

    private synchronized void requestFail(String cacheUrl) {
        reportToCollection(false, cacheUrl);
    }

    /**
     * 上报到灭霸
     *
     * @param result
     * @param cacheUrl
     */
    private void reportToCollection(boolean result, String cacheUrl) {
        // Without a recorded start nothing is reported, for example when callStart skipped the
        // URL.
        if (mRequestCache != null
                && mRequestCache.containsKey(cacheUrl)) {

            Long startTime = mRequestCache.get(cacheUrl);
            // Elapsed time is measured against System.currentTimeMillis, which is wall-clock time.
            if (startTime != null) {
                long diffTime = System.currentTimeMillis() - startTime;

                // 上报
                CollectionApi.newIntervalTime(result,
                        cacheUrl,
                        diffTime);

                LogUtils.d(TAG, "request finish ,url  " + cacheUrl);
                LogUtils.d(TAG, "request finish ,cost  " + diffTime);
            }

            // 移除已上报Url
            mRequestCache.remove(cacheUrl);
        }
    }
}
