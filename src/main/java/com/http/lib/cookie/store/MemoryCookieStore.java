/*
 * Keeps every cookie in one list, guarded by the instance lock, so saves and loads from concurrent
 * requests never interleave.
 */
package com.http.lib.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的 Cookie，进程结束即丢失
 */
public class MemoryCookieStore implements CookieStore {

    /**
     * Loading never removes anything: expired cookies are skipped in loadCookie but stay here
     * until a cookie with the same name, domain and path replaces them.
     */
    private final List<Cookie> mCookies = new ArrayList<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // 同名、同域、同路径的旧 Cookie 被替换
            Iterator<Cookie> iterator = mCookies.iterator();
            while (iterator.hasNext()) {
                Cookie saved = iterator.next();
                if (saved.name().equals(cookie.name()) && saved.domain().equals(cookie.domain()) && saved.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            mCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : mCookies) {
            // A cookie is returned only while its expiry lies in the future and OkHttp's matches
            // accepts the url's domain, path and scheme.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
