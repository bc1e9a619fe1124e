/*
 * Fixed values for JSON content type, user agent and API version. The constants are private, so
 * callers read them through the static getters.
 */
package com.gs.android.base.net;

/**
 * HTTP 常量
 */
public class NetConstants {

    /**
     * Content-Type ： application/json;charset=UTF-8
     */
    private static final String CONTENT_TYPE = "application/json;charset=UTF-8";

    /**
     * User-Agent
     */
    private static final String USER_AGENT = "Mozilla/5.0 BSGameSDK";

    /**
     * 灭霸 v 版本号
     */
    private static final String API_VERSION = "1";

    public static String getContentType() {
        return CONTENT_TYPE;
    }

    public static String getUserAgent() {
        return USER_AGENT;
    }

    public static String getApiVersion() {
        return API_VERSION;
    }
}
