/*
 * Ends the current session in two ways. Both methods first stop the cached-login retry schedule so
 * no further retry is scheduled, then clear the stored user. logout also asks the server to revoke
 * the access key unless the login type is 3; logoutLocal never contacts the server.
 */
package com.gs.android.base.task;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * 注销请求任务
 */
public class LogoutTask {

    /**
     * 注销登录
     */
    public void logout() {
        CacheLoginRetryTask.shutdown();

        LogUtils.d("LogoutTask","logout");

        //获取accessKey
        User user = UserModel.getInstance().getUser();
        // With no stored user there is no access key to revoke, so nothing else happens.
        if (user == null) {
            return;
        }
        //注销本地缓存
        UserModel.getInstance().clearUser();

        // Type 3 sessions are cleared locally only, and no server request is made for them.
        if (user.getLoginType() == 3) {
            //去除注销本地游客
            return;
        }

        // The access key comes from the user object captured before clearUser, so clearing the
        // cache first does not lose it.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/logout", ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .build(), new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                LogUtils.d("logout server succeed");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // A server failure is not retried or reported; the local session was already
                // cleared either way.
                LogUtils.d("logout server succeed");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void logoutLocal() {

        CacheLoginRetryTask.shutdown();

        LogUtils.d("LogoutTask","logout");

        //获取用户
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            return;
        }
        //注销本地缓存
        UserModel.getInstance().clearUser();

    }

}
