/*
 * Adapter between OkHttp's CookieJar hooks and a CookieStore: the cookies of each response go to
 * saveCookie, and loadCookie supplies those sent with each request. The store is fixed at
 * construction and holds all the state.
 */
package com.http.lib.cookie;

import com.http.lib.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 OkHttp 的 Cookie 交给 CookieStore 保存与读取
 */
public class CookieJarImpl implements CookieJar {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
