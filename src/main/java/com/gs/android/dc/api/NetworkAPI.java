/*
 * Builds and sends the SDK's HTTP requests with OkHttp. getConfig and heartBeat share the same
 * steps: take the best host from APPContext, sign the parameter map, put the signature into the
 * map, add token headers from CustomRules, and send the POST asynchronously on a new client. That
 * client uses the common timeouts and MultiDomainInterceptor, and the callback is registered for
 * RuntimeThread.MAIN. sniff instead runs a blocking GET on a client supplied by the caller and
 * returns the status code. enableTls12OnPreLollipop adjusts a client builder for TLS 1.2 on older
 * Android versions.
 */
package com.gs.android.dc.api;

import android.os.Build;
import android.util.Log;

import com.base.crules.CustomRules;
import com.base.crules.SimpleProvider;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.MD5;
import com.gs.android.dc.domain.model.HttpMethod;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.domain.model.Timeout;
import com.gs.android.dc.net.MultiDomainInterceptor;
import com.gs.android.dc.net.NetworkExecutor;
import com.gs.android.dc.net.RequestBuilder;
import com.gs.android.dc.net.Tls12SocketFactory;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class NetworkAPI {

    public void sdkHotConfig(APICallback callback) {
    }

    public void getConfig(Map<String, String> params, APICallback callback) {
        // The host is looked up on every call, so a config update takes effect on the next
        // request.
        String host = APPContext.getInstance().getSchemaHostList().bestSchemaHost();
        String url = host + "/app/time/conf";
        NetworkExecutor networkExecutor = new NetworkExecutor.Builder()
                .async(true)
                .callback(RuntimeThread.MAIN, callback)
                .build();

        // The signature is computed before "sign" is added, so it covers only the original
        // entries; the caller's map is changed in place.
        String sign = appendSigned2QueryMap(params);
        params.put("sign",sign);
        RequestBuilder builder = new RequestBuilder();
        builder.baseUrl(url).method(HttpMethod.POST).parameters(params);
        // The token headers are derived from that same signature.
        getAndAddToken(sign,builder);
        Request request = builder.build();

        Timeout timeout = APPContext.getInstance().getCommonTimeout();

        OkHttpClient.Builder defaultBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor());

        OkHttpClient.Builder okHttpClientBuilder = enableTls12OnPreLollipop(defaultBuilder);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        networkExecutor.execute(okHttpClient, request);
    }

    /**
     * Same steps as getConfig; only the path differs.
     */
    public void heartBeat(Map<String, String> params, APICallback callback) {
        String host = APPContext.getInstance().getSchemaHostList().bestSchemaHost();
        String url = host + "/app/global/time/heartbeat";
        NetworkExecutor networkExecutor = new NetworkExecutor.Builder()
                .async(true)
                .callback(RuntimeThread.MAIN, callback)
                .build();

        String sign = appendSigned2QueryMap(params);
        RequestBuilder builder = new RequestBuilder();
        params.put("sign",sign);
        builder.baseUrl(url).method(HttpMethod.POST).parameters(params);
        getAndAddToken(sign,builder);
        Request request = builder.build();

        Timeout timeout = APPContext.getInstance().getCommonTimeout();

        OkHttpClient.Builder defaultBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor());

        OkHttpClient.Builder okHttpClientBuilder = enableTls12OnPreLollipop(defaultBuilder);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        networkExecutor.execute(okHttpClient, request);
    }

    private void getAndAddToken(String sign,RequestBuilder builder){
        // The provider reads its rule, version and ids from GameModel; when sdkConfig is null it
        // supplies a null rule and version 0.
        CustomRules customRules = new CustomRules(new SimpleProvider() {
            @Override
            public String getRule() {
                if (GameModel.sdkConfig != null) {
                    return GameModel.sdkConfig.getConfigCrules();
                }
                return null;
            }

            @Override
            public int getVersion() {
                if (GameModel.sdkConfig != null) {
                    return GameModel.sdkConfig.getConfigCrulesVersion();
                }
                return 0;
            }

            @Override
            public String getUdid() {
                return GameModel.getUdid();
            }

            @Override
            public String getCdid() {
                return GameModel.getChannelId();
            }

            @Override
            public String getDeviceInfo() {
                return GameModel.getDp();
            }
        });

        HashMap<String, String> contentMap = new HashMap<>();
        // The token input prefixes the app key to the signature rather than using the bare
        // signature.
        contentMap.put("sign", GameModel.getAppKey() + sign);
        contentMap.put("gameID", GameModel.getAppId());
        contentMap.put("serviceID", GameModel.getServerId());
        contentMap.put("importantKey", GameModel.getAppKey());
        contentMap.put("bdid", GameModel.getAdExt());
        Map<String, String> header = customRules.getTokens(contentMap);
        if (header != null) {
            Iterator<Map.Entry<String, String>> iterator = header.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Header entries with a null key or value are skipped, and a null map adds no
                // headers.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }
    }

    /**
     * The keys are sorted and their values joined with no separator, then signed with the app key.
     * Example: {"b":"2","a":"1","c":"x"} gives "12x", which becomes MD5.sign("12x", appKey); a
     * null value is appended as the text "null".
     */
    private String appendSigned2QueryMap(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            value.append(params.get(keys.get(i)));
        }
        return MD5.sign(value.toString(), GameModel.getAppKey());
    }

    public int sniff(OkHttpClient client, String ip) throws IOException {
        // The path is appended to the argument as given, so the caller must include the scheme.
        ip += "/app/verify.channel";
        // The call blocks the current thread, and a network error reaches the caller as
        // IOException.
        Response response = client.newCall(new RequestBuilder().baseUrl(ip).method(HttpMethod.GET).build()).execute();
        try {
            return response.code();
        } finally {
            // The response is closed even after only its code is read, which releases the
            // connection.
            response.close();
        }
    }

    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        // Applies only on API levels 16 through 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < 22) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // Exactly one X509TrustManager is required; any other setup throws, and the catch
                // below logs it.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager))
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));

                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, new TrustManager[]{trustManager}, null);
                // The default trust manager is kept, and sockets come from a TLSv1.2 context
                // wrapped in Tls12SocketFactory.
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // Specs are listed in order: TLS 1.2 first, then the compatible fallback, then
                // cleartext for plain http URLs.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                // On failure the builder is returned with whatever settings were applied before
                // the exception.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }
}
