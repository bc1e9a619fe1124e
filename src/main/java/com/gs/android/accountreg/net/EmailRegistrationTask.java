/*
 * Registers an email account through two chained requests: execute stores its inputs in fields,
 * getRsa fetches an RSA key and hash, and that request's success calls doRegistration, which
 * encrypts the password and posts the registration. The caller's callback sees only the final
 * request's outcome or the key request's failure; the key request's success is not passed on.
 * Inputs sit in fields until the key arrives, so a second execute on one instance before then
 * replaces them.
 */
package com.gs.android.accountreg.net;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class EmailRegistrationTask {

    private String email;
    private String pwd;
    private String email_type;
    private String ticket;
    private String access_key;


    /**
     * Saves the inputs and the callback, then starts the key request; the registration itself is
     * not sent until the RSA key comes back.
     */
    public void execute(String email, String pwd, String ticket, String email_type, String access_key, BasicHttpCallback basicHttpCallback) {
        this.email = email;
        this.pwd = pwd;
        this.email_type = email_type;
        this.access_key = access_key;
        this.ticket = ticket;
        this.basicHttpCallback = basicHttpCallback;
        getRsa();
    }

    private String path;
    private BasicHttpCallback basicHttpCallback;

    /**
     * 获取rsa公钥
     */
    private void getRsa() {
        // Requests the public key with no parameters; a failure is forwarded to the caller's
        // callback only when one was given.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null,
                new BasicHttpCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onRequestSuccess(Map<String, Object> map) {
                        String key = (String) map.get("rsa_key");
                        String hash = (String) map.get("hash");
                        doRegistration(key, hash);
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> params) {
                        if (basicHttpCallback != null) {
                            basicHttpCallback.onRequestFailed(code, msg, params);
                        }
                    }
                });

    }

    private void doRegistration(String key, String hash) {
        // The password is sent only in encrypted form, built from the hash and key the server just
        // returned.
        String encryptPwd = Rsa.encryptPwd(hash, pwd, key);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("email_type", email_type);
        params.put("pwd", encryptPwd);
        // access_key is added whenever it is non-null, even if empty, while ticket below needs
        // non-empty text.
        if (access_key != null) {
            params.put("access_key", access_key);
        }
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String path = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, path, params, false, basicHttpCallback);
    }
}
