// Stand-in for the Facebook SDK's login: opens nothing and answers the result a caller set (an Activity result code), cancelled by default.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static volatile int resultCode = Activity.RESULT_CANCELED;
    private FacebookCallback<LoginResult> callback;

    /** How the next logins end: Activity.RESULT_OK logs in, RESULT_CANCELED cancels, any other code fails. */
    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The CallbackManager is ignored, and only the last callback set is kept.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Activity and permissions are unused; no screen opens, and the code read now is answered
     * later on the main looper.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == Activity.RESULT_OK) {
                    AccessToken accessToken = new AccessToken(System.currentTimeMillis() + 3600 * 1000L);
                    AccessToken.setCurrentAccessToken(accessToken);
                    Profile.setCurrentProfile(new Profile());
                    loginCallback.onSuccess(new LoginResult(accessToken));
                } else if (code == Activity.RESULT_CANCELED) {
                    loginCallback.onCancel();
                } else {
                    loginCallback.onError(new FacebookException("Login failed, result code " + code));
                }
            }
        });
    }
}
