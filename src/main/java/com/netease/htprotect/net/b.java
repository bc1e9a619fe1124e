package com.netease.htprotect.net;

import java.util.HashMap;

/**
 * Sends the requests of poly.a by crypt version: a over https (version 1), b over plain http.
 */
public final class b {

    /**
     * The b overloads send the same requests over plain http.
     */
    public static byte[] a(byte[] srcData, String url, HashMap<String, String> headers) {
        return NetworkClient.httpsPost(srcData, url, headers);
    }

    public static byte[] b(byte[] srcData, String url, HashMap<String, String> headers) {
        return NetworkClient.httpPost(srcData, url, headers);
    }

    /**
     * A GET that carries appId as Content-ID, appSecret as Content-Value and actionName as
     * Version-Type.
     */
    public static byte[] a(String url, String appId, String appSecret, String actionName) {
        // NetworkClient takes its arguments in a different order from this method: actionName,
        // appSecret, appId.
        return NetworkClient.httpsGet(url, actionName, appSecret, appId);
    }

    public static byte[] b(String url, String appId, String appSecret, String actionName) {
        return NetworkClient.httpGet(url, actionName, appSecret, appId);
    }
}
