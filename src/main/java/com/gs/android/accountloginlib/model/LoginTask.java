/*
 * Logs a user in with two requests. execute stores the user id, password, ticket and callback in
 * fields, then getRsa asks the login host for "rsa_key" and "hash". On success, doLogin sends the
 * user id, the password passed through Rsa.encryptPwd, and an optional ticket to the login
 * endpoint. The login response goes straight to the stored callback. Both requests read the same
 * fields, so a second execute on one instance before the first finishes overwrites them.
 */
package com.gs.android.accountloginlib.model;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

public class LoginTask {

    private String userId;
    private String pwd;
    private String ticket;
    private SimpleHttpCallback simpleHttpCallback;
    private User user;

    private void checkContract(){

    }

    private void getRsa(){
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // Both values are cast to String, so a non-String value here throws
                // ClassCastException instead of reaching doLogin.
                String rsa = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doLogin(rsa, hash);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // When the key request fails, the login request is never sent, and the caller gets
                // the code and message with null data.
                if(simpleHttpCallback != null){
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });
    }

    private void doLogin(String rsa, String hash) {
        String encryptedPwd = Rsa.encryptPwd(hash, pwd, rsa);
        ParamsBuilder paramsBuilder = ParamsBuilder
                .builder()
                .newParam("user_id", userId)
                .newParam("pwd", encryptedPwd);
        Map<String, String> params = paramsBuilder.build();
        // The ticket is added only when it is non-empty, so null and "" both leave it out of the
        // request.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/login", params, false, simpleHttpCallback);
    }

    public void execute(String userId, String pwd, String ticket, SimpleHttpCallback simpleHttpCallback){
        this.userId = userId;
        this.pwd = pwd;
        this.ticket = ticket;
        this.simpleHttpCallback = simpleHttpCallback;
        // Only the key request starts here, and the login request follows from its success
        // callback.
        getRsa();
    }

}
