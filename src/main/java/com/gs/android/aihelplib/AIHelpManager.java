/*
 * Runs the customer-service flow against Host.configAiHelpCsHost: init loads the config and its
 * polling interval, showAllFAQSections and updateUserInfo fill the shared user info map, and the
 * service page is opened through the router. Each request carries the stored user fields plus the
 * current user's access key. Unread counts are polled on the main thread at the configured
 * interval and handed to the latest callback.
 */
package com.gs.android.aihelplib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服：客服页面是 SDK 的客服网页（/web/CustomerServiceActivity），配置、用户信息与未读消息数走
 * Host.configAiHelpCsHost。AiHelpServiceImpl makes a new manager for each call, so the state is static.
 */
public class AIHelpManager {
    private static final String TAG = "AIHelpManager";

    /**
     * 游戏的服务器：不用 server_id，那是每个请求都带的 SDK 服务器 id
     */
    private static final String SERVER_ID = "cp_server_id";

    /**
     * Shared user fields keyed by request parameter name; every access is synchronized on this
     * map.
     */
    private static final Map<String, String> userInfo = new HashMap<>();
    /**
     * Bound to the main looper, so the polling task is always scheduled and run on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 轮询间隔（毫秒），客服配置的 polling_interval（秒）可改
     */
    private static long pollingInterval = 60 * 1000L;
    private static MessageCountArrivedCallback messageCountArrivedCallback;
    /**
     * Only ever set to true, so once started the loop keeps rescheduling itself.
     */
    private static boolean polling;

    /**
     * 获取客服配置
     */
    public void init(Activity activity) {
        NetworkUtil.execute(Host.configAiHelpCsHost, "/api/common/cs/config", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                if (map != null && map.get("polling_interval") instanceof Number) {
                    // Example: polling_interval 30 gives 30000 ms; a missing or non-numeric value
                    // keeps the current interval.
                    pollingInterval = ((Number) map.get("polling_interval")).longValue() * 1000L;
                }
                // Both outcomes of the config request, success or failure with its code and
                // message, are reported through CollectionApi.
                CollectionApi.getAIhelpConfig(true, 0, "");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> objectMap) {
                CollectionApi.getAIhelpConfig(false, code, msg);
            }
        });
    }

    /**
     * 把用户信息交给客服服务端，然后打开客服页面
     */
    public void showAllFAQSections(final Activity activity, String userId, String userName, String serverId, String customData) {
        synchronized (userInfo) {
            keepOrPut("user_id", userId);
            keepOrPut("user_name", userName);
            keepOrPut(SERVER_ID, serverId);
            keepOrPut("custom_data", customData);
        }
        // The page opens whether or not the user update succeeds; a failure is only logged.
        NetworkUtil.execute(Host.configAiHelpCsHost, "/api/common/cs/user", userParams(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                Router.getInstance().build("/web/CustomerServiceActivity").navigation(activity);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> objectMap) {
                LogUtils.e(TAG, "update cs user failed:" + code + "," + msg);
                Router.getInstance().build("/web/CustomerServiceActivity").navigation(activity);
            }
        });
    }

    /**
     * 设置用户信息，下次打开客服页面时交给服务端
     */
    public void updateUserInfo(String userId, String userName, String serverId, String customData, String userTag, String token) {
        // Overwrites all six fields, even with null or empty values; userParams later drops only
        // the null ones.
        synchronized (userInfo) {
            userInfo.put("user_id", userId);
            userInfo.put("user_name", userName);
            userInfo.put(SERVER_ID, serverId);
            userInfo.put("custom_data", customData);
            userInfo.put("user_tag", userTag);
            userInfo.put("token", token);
        }
    }

    public void resetUserInfo() {
        synchronized (userInfo) {
            userInfo.clear();
        }
    }

    /**
     * 轮询未读消息数目，每次结果都交给回调；已在轮询时只换回调
     */
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback callback) {
        messageCountArrivedCallback = callback;
        if (!polling) {
            polling = true;
            // The first run is posted at once; every run then reschedules itself.
            handler.post(pollingTask);
        }
    }

    private static final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            // Without a logged-in user there is no account to count messages for.
            if (UserModel.getInstance().getUser() != null) {
                NetworkUtil.execute(Host.configAiHelpCsHost, "/api/common/cs/unread", userParams(), new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> map) {
                        // The count is delivered only when it is numeric and a callback has been
                        // set.
                        if (map != null && map.get("count") instanceof Number && messageCountArrivedCallback != null) {
                            messageCountArrivedCallback.onMessageCountArrived(((Number) map.get("count")).intValue());
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> objectMap) {
                        LogUtils.e(TAG, "unread message count failed:" + code + "," + msg);
                    }
                });
            }
            // Rescheduled even when no user is logged in or the request fails; pollingInterval is
            // read here, so a new config value takes effect from the next run.
            handler.postDelayed(this, pollingInterval);
        }
    };

    /**
     * 空值不覆盖 updateUserInfo 设置的值
     */
    private static void keepOrPut(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            userInfo.put(key, value);
        }
    }

    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        synchronized (userInfo) {
            for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                // Null fields are left out of the request, while empty strings are sent as they
                // are.
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // Adds the logged-in user's access key; with no user the request carries only the
            // stored fields.
            params.put("access_key", user.getAccessKey());
        }
        return params;
    }
}
