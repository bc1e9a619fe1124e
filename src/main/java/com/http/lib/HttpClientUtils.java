/*
 * Entry point for the HTTP library: a lazily created singleton holds the application Context and a
 * main-thread Handler, and static factory methods create GET, POST and upload request objects.
 * init must run first, because getContext and config throw while no Context is stored; the static
 * factories do no such check. getDelivery returns the Handler made in init, or null before init.
 */
package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.api.ApiFactory;
import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;
import com.http.lib.request.UploadRequest;

import java.util.List;

public class HttpClientUtils {

    private static HttpClientUtils mInstance;

    /**
     * Bound to the main looper in init, so work posted to it runs on the UI thread.
     */
    private Handler mDelivery;

    /**
     * Holds the application Context rather than the one passed in, so a static reference does not
     * keep an Activity alive.
     */
    private static Context mContext;

    public static HttpClientUtils getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (mInstance == null) {
            synchronized (HttpClientUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpClientUtils();
                }
            }
        }
        return mInstance;
    }

    public static Context getContext() {
        checkInitialize();
        return mContext;
    }

    private static void checkInitialize() {
        if (mContext == null) {
            // An Error rather than an Exception, so ordinary catch (Exception) blocks do not catch
            // it.
            throw new ExceptionInInitializerError("please init http library in your application first");
        }
    }

    public ApiFactory config() {
        checkInitialize();
        return ApiFactory.getInstance();
    }

    public HttpClientUtils init(Context context) {
        // Calling init again replaces both Context and Handler; it returns this for chaining, as
        // in getInstance().init(ctx).config().
        mContext = context.getApplicationContext();
        mDelivery = new Handler(Looper.getMainLooper());
        return this;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * 设置多个URL的GET请求
     *
     * @param urls 路径列表
     * @return GetRequest
     */
    public static GetRequest doGet(List<String> urls) {
        return new GetRequest(urls);
    }

    /**
     * 设置多个URL的GET请求
     *
     * @param mode 模式
     * @param urls 路径列表
     * @return GetRequest
     */
    public static GetRequest doGet(int mode, List<String> urls) {
        // The int mode is passed unchanged to the GetRequest constructor.
        return new GetRequest(mode, urls);
    }

    /**
     * 设置单个URL的GET请求
     *
     * @param url 路径
     * @return GetRequest
     */
    public static GetRequest doGet(String url) {
        return new GetRequest(url);
    }

    /**
     * Varargs overload; a call with one String, doGet("a"), picks the single-String overload
     * instead, since Java prefers the non-varargs match.
     */
    public static GetRequest doGet(String... urls) {
        return new GetRequest(urls);
    }

    public static GetRequest doGet(int mode, String... urls) {
        return new GetRequest(mode, urls);
    }

    public static PostRequest doPost(String url) {
        return new PostRequest(url);
    }

    public static PostRequest doPost(List<String> urls) {
        return new PostRequest(urls);
    }

    public static PostRequest doPost(String... urls) {
        return new PostRequest(urls);
    }

    /**
     * 设置多个URL的POST请求
     *
     * @param mode 模式
     * @param urls 路径列表
     * @return PostRequest
     */
    public static PostRequest doPost(int mode, List<String> urls) {
        // The int mode is passed unchanged to the PostRequest constructor.
        return new PostRequest(mode, urls);
    }

    public static PostRequest doPost(int mode, String... urls) {
        return new PostRequest(mode, urls);
    }

    public static UploadRequest uploadFile(String url, String... path) {
        // File paths are set after the absolute URL; the overload below leaves them unset.
        return new UploadRequest().setAbsoluteUrl(url).setFilePath(path);
    }

    public static UploadRequest uploadFile(String url) {
        return new UploadRequest().setAbsoluteUrl(url);
    }
}
