/*
 * Resets a password for the email recovery flow with two chained requests. The first fetches an
 * RSA public key and a hash from the login host. The second encrypts both password entries with
 * them and posts them with the email ticket. execute stores its inputs in fields that the
 * asynchronous callbacks read later, so calling it again before the first reset completes
 * overwrites them. The caller's callback gets either the key-fetch failure or the reset response.
 */
package com.gs.android.forgetpwdlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class ResetEmailPwdTask {
    private String pwd1;
    private String pwd2;
    private String emailTicket;
    private BasicHttpCallback basicHttpCallback;

    private void getRsa(){
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                String rsaKey = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doResetPwd(rsaKey,hash);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if(basicHttpCallback!=null){
                    basicHttpCallback.onRequestFailed(code,message,data);
                }
            }
        });
    }

    private void doResetPwd(String rsaKey,String hash){
        // Both entries are encrypted with the same key and hash, so the pwd and re_pwd values are
        // produced the same way.
        String newPwd = Rsa.encryptPwd(hash,pwd1,rsaKey);
        String rePwd = Rsa.encryptPwd(hash,pwd2,rsaKey);
        Map<String,String> params = new HashMap<>();
        params.put("pwd",newPwd);
        params.put("re_pwd",rePwd);
        params.put("email_ticket",emailTicket);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/reset.email", params,false,basicHttpCallback);
    }

    public void execute(String pwd1, String pwd2, String emailTicket, BasicHttpCallback basicHttpCallback) {
        // The fields must be set before getRsa runs, because doResetPwd reads them from inside the
        // key-fetch callback.
        this.pwd1 = pwd1;
        this.pwd2 = pwd2;
        this.emailTicket = emailTicket;
        this.basicHttpCallback = basicHttpCallback;
        getRsa();
    }
}
