/*
 * Binds an account to a user id in two network steps: fetch an RSA key and hash from the login
 * host, then encrypt the password with them and post the bind request. execute stores its
 * arguments in fields that the asynchronous callbacks read later. A second execute on the same
 * instance before the first finishes therefore overwrites the values the pending bind will send. A
 * failure at the key step reaches the caller's callback with null extra data, while the bind step
 * hands that callback directly to NetworkUtil.
 */
package com.gs.android.usercenterlib.model;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * <p>描述：平台绑定用户task</p>
 */

public class PlatformBindTask {
    private String userId;
    private String pwd;
    private String accessKey;
    private User user;

    private SimpleHttpCallback simpleHttpCallback;

    /**
     * Step one: the rsa endpoint returns rsa_key and hash, and doBind needs both before it can
     * encrypt anything.
     */
    private void getRsa () {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                String rsaKey = (String) result.get("rsa_key");
                String hash = (String) result.get("hash");
                doBind(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> result) {
                if (simpleHttpCallback != null) {
                    simpleHttpCallback.onRequestFailed(errorCode, errorMsg, null);
                }
            }
        });
    }

    /**
     * Encrypts pwd with the fetched hash and key, so only the encrypted form goes into the pwd
     * request parameter.
     */
    private void doBind (String rsaKey, String hash) {
        String pwdInRsa = Rsa.encryptPwd(hash, pwd, rsaKey);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.account", ParamsBuilder.builder().
                newParam("access_key", accessKey).
                newParam("user_id", userId).
                newParam("pwd", pwdInRsa).build(), false, simpleHttpCallback);
    }

    public void execute (String userId, String pwd, String accessKey, SimpleHttpCallback simpleHttpCallback) {
        this.userId = userId;
        this.pwd = pwd;
        this.accessKey = accessKey;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }
}
