/*
 * Sends the cached-credential login request. The access key is always included, the ticket only
 * when present, and the response goes to the caller's callback.
 */
package com.gs.android.base.task;

import android.text.TextUtils;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.http.lib.callback.StringCallback;

import java.util.Map;

/**
 * 请求缓存登录
 */
public class CacheLoginTask {

    /**
     * 执行登录(只给{@link CacheLoginRetryTask}及其它满足条件的外部对象使用)
     *
     * @param accessKey 凭证
     * @param ticket    ticket
     */
    public static void doLogin(String accessKey, String ticket, StringCallback stringCallback) {
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .build();
        // A null or empty ticket is left out rather than sent as an empty field.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/cache.login", params, stringCallback);
    }

}
