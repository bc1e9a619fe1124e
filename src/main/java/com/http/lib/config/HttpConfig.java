/*
 * Builds and caches OkHttp clients per string key. Two static maps, one of OkHttpClient.Builder
 * and one of built clients, are shared by the singleton's lazy getHttpClient and the nested
 * Builder. Builder collects options, then build(key) puts a new OkHttpClient.Builder in the map,
 * applies each option to it and stores the result as that key's client. getHttpClient returns the
 * stored client or, if none exists, builds one from the key's builder, creating a bare builder
 * first when needed.
 */
package com.http.lib.config;

import android.content.Context;
import android.text.TextUtils;

import com.http.lib.constant.HttpConstants;
import com.http.lib.cookie.CookieJarImpl;
import com.http.lib.cookie.store.CookieStore;
import com.http.lib.interceptor.HeaderInterceptor;
import com.http.lib.interfaces.HeadersBuilder;
import com.http.lib.ssl.SSLUtils;
import com.http.lib.utils.HttpLogger;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpConfig {

    /**
     * Key used by the no-argument build() and getHttpClient(), and in place of any null or empty
     * key.
     */
    public static final String DEFAULT_TAG = "default_tag";

    /**
     * Static, so every HttpConfig reference and Builder.build share it; each key maps to the
     * builder last put by setHttpClientBuilder.
     */
    private static Map<String, OkHttpClient.Builder> mHttpClientBuilders = new HashMap<>(4);

    /**
     * Built clients per key; getHttpClient fills missing entries and Builder.build overwrites
     * existing ones.
     */
    private static Map<String, OkHttpClient> mHttpClients = new HashMap<>(4);

    /**
     * 是否开启Debug模式
     */
    public static boolean isDebugModel = false;

    /**
     * 探测路径
     */
    public static String probePath = "";

    private static HttpConfig mInstance;

    public static HttpConfig getInstance() {
        if (mInstance == null) {
            synchronized (HttpConfig.class) {
                if (mInstance == null) {
                    mInstance = new HttpConfig();
                }
            }
        }
        return mInstance;
    }


    private HttpConfig() {

    }

    /**
     * 设置HttpClientBuilder，key为空时使用默认标签
     */
    public void setHttpClientBuilder(String key) {
        // Both branches put a fresh, unconfigured builder, replacing any earlier one for the key;
        // a client already in mHttpClients is left as it was.
        if (!TextUtils.isEmpty(key)) {
            mHttpClientBuilders.put(key, new OkHttpClient.Builder());
        } else {
            mHttpClientBuilders.put(DEFAULT_TAG, new OkHttpClient.Builder());
        }
    }

    public OkHttpClient getHttpClient(String key) {
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_TAG;
        }
        OkHttpClient mHttpClient = mHttpClients.get(key);
        // Example: getHttpClient("upload") with no earlier Builder.build("upload") creates a bare
        // builder, builds it and caches a client with OkHttp defaults only.
        if (mHttpClient == null) {
            if (mHttpClientBuilders.get(key) == null) {
                // 必须先添加一个默认配置文件
                HttpConfig.getInstance().setHttpClientBuilder(key);
            }
            mHttpClient = mHttpClientBuilders.get(key).build();
            mHttpClients.put(key, mHttpClient);
        }
        return mHttpClient;
    }

    /**
     * Same result as getHttpClient(null) or getHttpClient("").
     */
    public OkHttpClient getHttpClient() {
        return getHttpClient(DEFAULT_TAG);
    }

    /**
     * 构造器
     */
    public static class Builder {

        /**
         * Only read to find the external cache directory when caching is on.
         */
        private Context context;

        /**
         * 自定义Dns
         */
        private Dns dns;

        /**
         * 是否开启Debug模式
         */
        private boolean isDebug;

        /**
         * 是否开启缓存
         */
        private boolean isCache;

        /**
         * 是否开启重试
         */
        private boolean isRetry;

        /**
         * 拦截器
         */
        private Interceptor[] interceptors;


        /**
         * 事件监听
         */
        private EventListener.Factory factory;

        /**
         * Http Client Builder
         */
        private OkHttpClient.Builder mHttpClientBuilder;

        /**
         * 缓存路径和最大缓存大小
         */
        private String cachePath;
        /**
         * In bytes; zero or less makes setCacheConfig fall back to the default path and size.
         */
        private long cacheMaxSize;

        /**
         * Cookie存储器
         */
        private CookieStore cookieStore;

        /**
         * 超时时间
         */
        private long readTimeout, writeTimeout, connectTimeout, headRequestTimeout;

        /**
         * BKS证书
         */
        private InputStream bksFile;
        /**
         * Used together with bksFile, and only when certificates is also set.
         */
        private String password;
        /**
         * Null selects the default SSL setup whatever bksFile and password hold.
         */
        private InputStream[] certificates;
        private HostnameVerifier hostnameVerifier;

        /**
         * 统一Header头
         */
        private HeadersBuilder headersBuilder;

        /**
         * Unset options keep Java defaults (false, 0, null), which the build steps read as leaving
         * OkHttp's own setting or as taking a fallback value.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Writes the static HttpConfig.probePath at once, not at build time, so it applies to all
         * keys even if build is never called.
         */
        public Builder setProbePath(String probePath) {
            HttpConfig.probePath = probePath;
            return this;
        }

        /**
         * Also sets the static isDebugModel at once; the logging interceptor itself is added only
         * by build.
         */
        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            HttpConfig.isDebugModel = isDebug;
            return this;
        }

        public Builder setCache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        public Builder setRetry(boolean isRetry) {
            this.isRetry = isRetry;
            return this;
        }

        public Builder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder setFactory(EventListener.Factory factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Kept as given; null entries are skipped when the client is built.
         */
        public Builder setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        /**
         * 缓存路径
         * 如果不设置，默认存储到外部缓存路径
         *
         * @param cachePath 缓存路径
         */
        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * 缓存大小
         * 如果不设置，则使用默认的缓存路径
         *
         * @param cacheMaxSize 缓存大小
         */
        public Builder setCacheMaxSize(long cacheMaxSize) {
            this.cacheMaxSize = cacheMaxSize;
            return this;
        }

        /**
         * Cookie存储器
         *
         * @param cookieStore CookieStore
         */
        public Builder setCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        /**
         * 读超时
         *
         * @param readTimeout 超时时间
         */
        public Builder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * 写超时
         *
         * @param writeTimeout 超时时间
         */
        public Builder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * 连接超时
         *
         * @param connectTimeout 超时时间
         */
        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * HEAD请求超时
         *
         * @param headRequestTimeout 超时时间
         */
        public Builder setHeadRequestTimeout(long headRequestTimeout) {
            this.headRequestTimeout = headRequestTimeout;
            return this;
        }

        /**
         * 读取Raw流
         *
         * @param bksFile bks证书的Raw资源流
         */
        public Builder setBksFile(InputStream bksFile) {
            this.bksFile = bksFile;
            return this;
        }

        /**
         * 密码
         *
         * @param password 密码
         */
        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * 证书
         *
         * @param certificates 存储证书资源的raw/assets下的流
         */
        public Builder setCertificates(InputStream[] certificates) {
            this.certificates = certificates;
            return this;
        }

        /**
         * 设置公共Head
         *
         * @param headersBuilder Headers
         */
        public Builder setHeadersBuilder(HeadersBuilder headersBuilder) {
            this.headersBuilder = headersBuilder;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public OkHttpClient build() {
            return build(DEFAULT_TAG);
        }

        /**
         * Steps run in order onto a new builder for the key, so interceptors are added before the
         * debug logger, and the logger before the header interceptor. The result replaces any
         * cached client for the key. A null or empty key means DEFAULT_TAG.
         */
        public OkHttpClient build(String key) {
            if (TextUtils.isEmpty(key)) {
                key = DEFAULT_TAG;
            }
            // A fresh builder on every call, so options from an earlier build of the same key do
            // not carry over; only this Builder's fields apply.
            HttpConfig.getInstance().setHttpClientBuilder(key);
            mHttpClientBuilder = mHttpClientBuilders.get(key);
            setDns();
            setEventListener();
            setRetry();
            addInterceptors();
            setDebugConfig();
            setCacheConfig();
            setTimeout();
            setHostNameVerifier();
            setSSLConfig();
            setHeaderConfig();
            setCookieConfig();
            OkHttpClient mHttpClient = mHttpClientBuilder.build();
            mHttpClients.put(key, mHttpClient);
            return mHttpClient;
        }

        private void setDns() {
            // Without a custom Dns, OkHttp's system resolver stays in place.
            if (dns != null) {
                mHttpClientBuilder.dns(dns);
            }
        }

        private void setEventListener() {
            if (factory != null) {
                mHttpClientBuilder.eventListenerFactory(factory);
            }
        }

        private void setRetry() {
            mHttpClientBuilder.retryOnConnectionFailure(isRetry);
        }

        private void setDebugConfig() {
            if (isDebug) {
                // Logs full request and response bodies through HttpLogger; added after the custom
                // interceptors, so logged requests show their changes but not the headers from the
                // interceptor that setHeaderConfig adds later.
                HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                mHttpClientBuilder.addInterceptor(mHttpLoggingInterceptor);
            }
        }

        private void addInterceptors() {
            // Added in array order, which is the order OkHttp runs application interceptors.
            if (interceptors != null && interceptors.length > 0) {
                for (Interceptor interceptor: interceptors) {
                    if (interceptor != null) {
                        mHttpClientBuilder.addInterceptor(interceptor);
                    }
                }
            }
        }

        private void setCacheConfig() {
            Cache mCache;
            if (isCache) {
                // With no external cache directory the method returns and the client gets no
                // cache.
                File cacheDir = context.getExternalCacheDir();
                if (null == cacheDir) {
                    return;
                }
                // Rewrites the shared default path on each cached build, as the cache directory
                // path plus CACHE_FILE_NAME.
                HttpConstants.DEFAULT_CACHE_PATH = cacheDir.getPath() + HttpConstants.CACHE_FILE_NAME;
                // A custom cache needs both a path and a positive size; otherwise the default path
                // with 30 * 1024 * 1024 = 31,457,280 bytes is used. For example, cachePath set
                // with cacheMaxSize 0 still gives the default cache.
                if (TextUtils.isEmpty(cachePath) || cacheMaxSize <= 0) {
                    mCache = new Cache(new File(HttpConstants.DEFAULT_CACHE_PATH), 30 * 1024 * 1024);
                } else {
                    mCache = new Cache(new File(cachePath), cacheMaxSize);
                }
                mHttpClientBuilder.cache(mCache);
            }
        }

        private void setTimeout() {
            // A timeout of 0 becomes 5 seconds, and any other value is taken as seconds, so
            // setReadTimeout(20) gives a 20 s read timeout.
            mHttpClientBuilder
                    .readTimeout(readTimeout == 0 ? 5 : readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout == 0 ? 5 : writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout == 0 ? 5 : connectTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
        }

        private void setHostNameVerifier() {
            // 未设置时使用OkHttp默认的主机名校验
            if (hostnameVerifier != null) {
                mHttpClientBuilder.hostnameVerifier(hostnameVerifier);
            }
        }

        private void setSSLConfig() {
            SSLUtils.SSLParams sslParams;
            // certificates decides first: null gives the default factory even when bksFile and
            // password are set, and with certificates present, bksFile plus a non-empty password
            // selects the combined variant.
            if (certificates == null) {
                //使用默认证书
                sslParams = SSLUtils.getSslSocketFactory();
            } else if (bksFile != null && !TextUtils.isEmpty(password)) {
                //使用bks证书和校验证书
                sslParams = SSLUtils.getSslSocketFactory(bksFile, password, certificates);
            } else {
                //使用校验证书
                sslParams = SSLUtils.getSslSocketFactory(certificates);
            }
            // The factory and trust manager from the chosen SSLParams are installed as a pair.
            mHttpClientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }

        private void setHeaderConfig() {
            if (headersBuilder != null) {
                // Added after the logger, so it is the last interceptor here; it wraps
                // headersBuilder so the headers come from it whenever HeaderInterceptor calls
                // buildHeaders.
                mHttpClientBuilder.addInterceptor(new HeaderInterceptor() {
                    @Override
                    public Map<String, String> buildHeaders() {
                        return headersBuilder.buildHeaders();
                    }
                });
            }
        }

        private void setCookieConfig() {
            if (cookieStore != null) {
                // Without a cookieStore, OkHttp's default of keeping no cookies applies.
                mHttpClientBuilder.cookieJar(new CookieJarImpl(cookieStore));
            }
        }
    }

}
