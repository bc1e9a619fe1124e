/*
 * Describes one navigation: a route path plus a Bundle of extras filled through the chaining with
 * methods, which Router puts on the Intent it starts. navigation hands the card to the Router
 * singleton.
 */
package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;

import com.base.router.launcher.Router;

/**
 * 一次路由跳转：路径与要带给页面的参数
 */
public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /**
     * 启动路径上的页面（返回 null），或返回路径上的服务；路径没有对应的类时返回 null
     */
    public Object navigation() {
        // A null context makes Router start pages from the Application given to Router.init.
        return navigation(null);
    }

    public Object navigation(Context context) {
        return Router.getInstance().navigation(context, this);
    }
}
