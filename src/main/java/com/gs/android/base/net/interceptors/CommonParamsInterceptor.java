/*
 * Adds shared parameters, a signature and extra headers to outgoing OkHttp requests before they
 * continue down the chain. intercept passes multipart requests through unchanged and sends every
 * other request to setParams. setParams adds two headers. For GET it merges getCommonParams into
 * the query, and for POST it merges them into a form body. The merged parameters are reduced to
 * one sign by createLinkStringByValue and buildRequestSign, and the sign is added as one more
 * parameter. The same sign then feeds getAndAddToken, which adds the headers CustomRules returns.
 */
package com.gs.android.base.net.interceptors;

import com.base.crules.CustomRules;
import com.base.crules.SimpleProvider;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.NetConstants;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.utils.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps no instance fields, only constant names, and every call builds fresh maps and builders, so
 * one instance can serve many requests.
 */
public class CommonParamsInterceptor implements Interceptor {

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    /**
     * SIGN names both the signature parameter and the key under which the app key plus sign is
     * handed to CustomRules.
     */
    public static final String WEB_CODE = "web_code";
    public static final String SIGN = "sign";

    private static final String TRACE_ID = "trace_id";
    private static final String GAME_ID = "game_id";
    private static final String SERVER_ID = "server_id";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String APP_VER = "app_ver";
    private static final String SDK_VER = "sdk_ver";
    private static final String CHANNEL_ID = "channel_id";
    private static final String PLATFORM = "platform";
    private static final String PLATFORM_TYPE = "platform_type";
    private static final String NET = "net";
    private static final String OPERATORS = "operators";
    private static final String MODEL = "model";
    private static final String PF_VER = "pf_ver";
    private static final String UDID = "udid";
    private static final String DP = "dp";
    private static final String ADID = "adid";
    private static final String LANG = "lang";
    private static final String SDK_LOG_TYPE = "sdk_log_type";
    private static final String AD_EXT = "ad_ext";
    private static final String TIMESTAMP = "timestamp";
    private static final String IS_ROOT = "isRoot";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_DESC = "item_desc";
    /**
     * Unlike the names above, this one is used as a header name rather than as a query or form
     * parameter.
     */
    private static final String PF_VERSION = "Api-Version";

    private static final String USER_AGENT = "User-Agent";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String DOMAIN = "domain";

    /**
     * Sent as web_code on every GET and POST, so it is also part of every signature.
     */
    public static final String WEB_CODE_VALUE = "6";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // multipart 请求不追加公共参数
        if (requestBody != null && requestBody instanceof MultipartBody) {
            // setParams is skipped entirely here, so multipart requests also go out without the
            // User-Agent and Api-Version headers.
            return chain.proceed(request);
        }

        request = setParams(request);

        return chain.proceed(request);
    }

    /**
     * Builds a new map on each call, so the timestamp is read at that moment. Values come from
     * GameModel and may be null; callers skip null values rather than send them.
     */
    private Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put(GAME_ID, GameModel.getAppId());
        params.put(SERVER_ID, GameModel.getServerId());
        params.put(MERCHANT_ID, GameModel.getMerchantId());
        params.put(APP_VER, GameModel.getAppVer());
        params.put(SDK_VER, PlatformConstant.getSdkVersion());
        params.put(CHANNEL_ID, GameModel.getChannelId());
        params.put(PLATFORM, GameModel.getPlatform());
        params.put(PLATFORM_TYPE, GameModel.getPlatformType());
        params.put(NET, GameModel.getNet());
        params.put(OPERATORS, GameModel.getOperators());
        params.put(MODEL, GameModel.getModel());
        params.put(PF_VER, GameModel.getPfVer());
        params.put(UDID, GameModel.getUdid());
        params.put(DP, GameModel.getDp());
        params.put(ADID, GameModel.getAdid());
        params.put(LANG, GameModel.getLang());
        params.put(SDK_LOG_TYPE, GameModel.getSdkLogType());
        // Milliseconds since the epoch as a decimal string, so two otherwise identical requests
        // normally get different signs.
        params.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        params.put(AD_EXT, GameModel.getAdExt());
        params.put(IS_ROOT, GameModel.getIsRoot());
        params.put(WEB_CODE, WEB_CODE_VALUE);
        return params;
    }

    /**
     * The builder is re-derived from the rebuilt request after each branch, so the two headers,
     * the new URL or body, and the token headers all end up on the single builder that is
     * returned.
     */
    private Request setParams(Request request) {
        Request.Builder builder = request.newBuilder();

        // addHeader appends, so a User-Agent already on the request is kept beside this one rather
        // than replaced.
        builder.addHeader(USER_AGENT, NetConstants.getUserAgent());
        builder.addHeader(PF_VERSION, NetConstants.getApiVersion());
        // GET
        if (METHOD_GET.equals(request.method())) {
            // 获取原始的 request 的调用类型,默认为 GET,url 中会带有原始参数
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

            // Values are added as already encoded. A name already present in the original query is
            // not replaced; a second copy is appended.
            for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                httpBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = httpBuilder.build();
            // Reads the parameters back from the built URL so the signature covers both the
            // original query and the common ones. queryParameter returns the decoded first value,
            // so for a repeated name only that first value is signed.
            Set<String> strings = httpUrl.queryParameterNames();
            Map<String, String> signParams = new HashMap<>();
            for (String parameterName : strings) {
                String parameterValue = httpUrl.queryParameter(parameterName);
                signParams.put(parameterName, parameterValue);
            }
            // 添加 sign 参数
            String sign = appendSigned2QueryMap(signParams);
            // The sign is added after signParams was read, so it never takes part in its own
            // input.
            httpBuilder.addEncodedQueryParameter(SIGN, sign);
            request = builder.url(httpBuilder.build()).build();
            // Turning the rebuilt request back into a builder lets getAndAddToken add headers to a
            // builder that already carries the new URL and both headers.
            builder = request.newBuilder();

            getAndAddToken(sign, builder);
        } else if (METHOD_POST.equals(request.method())) { // POST

            // A new form is built rather than edited. When the body is not a FormBody, including a
            // null body, nothing from it is copied, and the posted form holds only the common
            // parameters and the sign.
            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            // 1.原始的参数 + 公共参数
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    String encodesName = formBody.encodedName(i);
                    String encodesValue = formBody.encodedValue(i);
                    if (encodesName != null && encodesValue != null) {
                        // addEncoded copies the original percent-encoded pairs as they were, so
                        // the caller's encoding is preserved.
                        formBodyBuilder.addEncoded(encodesName, encodesValue);
                    }
                }
            }
            for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                formBodyBuilder.addEncoded(entry.getKey(), entry.getValue());
            }

            FormBody formBody = formBodyBuilder.build();

            Map<String, String> signParams = new HashMap<>();
            // name and value return decoded text. The HashMap keeps the last value when a name
            // repeats. For example, a caller's own timestamp followed by the common one leaves the
            // common timestamp in the signature.
            for (int i = 0; i < formBody.size(); i++) {
                String name = formBody.name(i);
                String value = formBody.value(i);
                signParams.put(name, value);
            }
            String sign = appendSigned2QueryMap(signParams);
            // 重新设置 sign
            formBody = formBodyBuilder.addEncoded(SIGN, sign).build();

            request = builder.post(formBody).build();
            builder = request.newBuilder();

            getAndAddToken(sign, builder);
        }
        // For methods other than GET and POST, this returns the original request with only the two
        // headers added and no sign or token headers.
        return builder.build();
    }

    /**
     * Hands CustomRules a provider backed by GameModel and a map that includes the app key placed
     * directly in front of the sign. Each non-null pair in the returned map becomes a request
     * header; a null result adds nothing.
     */
    private void getAndAddToken(String sign, Request.Builder builder) {

        CustomRules crules = new CustomRules(new SimpleProvider() {

            @Override
            public String getRule() {
                // When sdkConfig has not been set, the provider reports a null rule and version 0
                // instead of throwing.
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

        HashMap<String, String> custom = new HashMap<>();
        // Plain concatenation with no separator: a key "k" and sign "abc" give "kabc".
        custom.put(SIGN, GameModel.getAppKey() + sign);
        custom.put("gameID", GameModel.getAppId());
        custom.put("serviceID", GameModel.getServerId());
        custom.put("importantKey", GameModel.getAppKey());
        custom.put("bdid", GameModel.getAdExt());
        Map<String, String> authInfo = crules.getTokens(custom);

        if (authInfo != null) {
            for (Map.Entry<String, String> entry : authInfo.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // addHeader is used, so a header name already on the request receives a second
                // value rather than being overwritten.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * 计算请求参数的验签信息
     */
    private String appendSigned2QueryMap(Map<String, String> queryMap) {
        // Only delegates: nothing is added to queryMap, and callers attach the returned sign
        // themselves.
        String signValue = buildRequestSign(queryMap);
        return signValue;
    }

    /**
     * <p>
     * Description: 对集合中的属性以及值构造签名摘要
     * </p>
     *
     * @param queryMap
     * @return
     */
    private String buildRequestSign(Map<String, String> queryMap) {
        String prestr = createLinkStringByValue(queryMap);
        // The joined values and GameModel's app key both go to MD5.sign, so the same parameters
        // yield the same sign only while the app key is unchanged.
        return MD5.sign(prestr, GameModel.getAppKey());
    }

    /**
     * Joins values only, with no keys and no separators, in String.compareTo order, so uppercase
     * names sort before lowercase. For {game_id=10, app_ver=1.2, item_name=x}, the keys sort to
     * app_ver, game_id, item_name; item_name is dropped and the result is "1.210".
     */
    private String createLinkStringByValue(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the result independent of HashMap iteration order, which is what lets the
        // receiving side recompute the same string.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        // 获取签名的数据
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // A null key is skipped, and item_name and item_desc are excluded in any letter case.
            // A key whose value is null appends the text "null".
            if (key == null || key.equalsIgnoreCase(ITEM_NAME) || key.equalsIgnoreCase(ITEM_DESC)) {
                continue;
            }
            sb.append(params.get(key));
        }
        return sb.toString();
    }
}
