/*
 * Contract: saveCookie takes a response's cookies for a url, loadCookie returns those to send.
 */
package com.http.lib.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 存储器
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
