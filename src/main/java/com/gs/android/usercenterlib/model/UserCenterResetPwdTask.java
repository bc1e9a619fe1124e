/*
 * Changes a password in two network calls. execute saves the three passwords, the access key and
 * the callback in fields; getRsa then asks the login host for an RSA key and hash. doResetPwd
 * encrypts all three passwords with that pair before posting to change.password. Because the
 * asynchronous steps read fields, a second execute before the first completes replaces the values
 * the pending request will use. A key-fetch failure is forwarded together with its extra map.
 */
package com.gs.android.usercenterlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import copy.google.json.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：更改密码task</p>
 */

public class UserCenterResetPwdTask {
    /**
     * Current password, new password and repeated new password, in that order, sent as old_pwd,
     * new_pwd and re_pwd.
     */
    private String pwd1;
    private String pwd2;
    private String pwd3;
    @SerializedName("access_key")
    private String accessKey;

    private BasicHttpCallback basicHttpCallback;

    private void getRsa () {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                String rsaKey = (String) result.get("rsa_key");
                String hash = (String) result.get("hash");
                doResetPwd(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> extra) {
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(errorCode, errorMsg, extra);
                }
            }
        });
    }

    /**
     * Each of the three passwords is encrypted separately, using the same key and hash from a
     * single rsa_public response.
     */
    private void doResetPwd (String rsaKey, String hash) {
        String pdw1 = Rsa.encryptPwd(hash, pwd1, rsaKey);
        String pdw2 = Rsa.encryptPwd(hash, pwd2, rsaKey);
        String pdw3 = Rsa.encryptPwd(hash, pwd3, rsaKey);

        Map<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("old_pwd", pdw1);
        paramsMaps.put("new_pwd", pdw2);
        paramsMaps.put("re_pwd", pdw3);
        paramsMaps.put("access_key", accessKey);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/change.password", paramsMaps, false, basicHttpCallback);
    }

    /**
     * Argument order matters: pwd1 is the current password, pwd2 the new one and pwd3 its
     * confirmation.
     */
    public void execute (String pwd1, String pwd2, String pwd3, String accessKey, BasicHttpCallback simpleHttpCallback) {
        this.pwd1 = pwd1;
        this.pwd2 = pwd2;
        this.pwd3 = pwd3;
        this.accessKey = accessKey;
        this.basicHttpCallback = simpleHttpCallback;

        getRsa();
    }

}
