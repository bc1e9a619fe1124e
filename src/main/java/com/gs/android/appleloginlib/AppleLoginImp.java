/*
 * Launches AppleLoginWebActivity for a result under a fixed request code and turns that result
 * into AppleLoginListener calls: RESULT_OK passes the code and id_token extras, and any other
 * result reports error -1 with a cancel message. init or the one-argument constructor must supply
 * the activity before doAppleLogin, since mActivity starts the web screen.
 */
package com.gs.android.appleloginlib;

import android.app.Activity;
import android.content.Intent;

import com.gs.android.base.interfaces.IThirdLogin;
import com.sdk.zzzj.bili.ResourceUtil;

/**
 * Apple登陆具体实现类
 */
public class AppleLoginImp implements IThirdLogin {

    private static final int APPLE_SIGN_IN = 10010;
    private String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private AppleLoginListener appleLoginListener;

    public AppleLoginImp() {
    }

    public AppleLoginImp(Activity activity) {
        mActivity = activity;
    }

    public void setAppleLoginListener(AppleLoginListener appleLoginListener) {
        this.appleLoginListener = appleLoginListener;
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 执行苹果登录
     */
    public void doAppleLogin() {
        Intent intent = new Intent(mActivity, AppleLoginWebActivity.class);
        mActivity.startActivityForResult(intent, APPLE_SIGN_IN);
    }

    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent intent, boolean fromActivity) {
        // Returns true only for this request code, whether the login succeeded or not, so callers
        // can tell the result was consumed; with no listener set, the result is dropped.
        if (requestCode == APPLE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra("code");
                String idToken = intent.getStringExtra("id_token");
                if (appleLoginListener != null) {
                    appleLoginListener.appleLoginSucceed(code, idToken);
                }
            } else {//登陆失败
                if (appleLoginListener != null) {
                    appleLoginListener.appleLoginFailed(-1, mActivity.getString(ResourceUtil.getStringId(mActivity, "gs_string_cancel_auth")));
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void signOut() {
        //appleid没有提供退出登录的方法
    }

    /**
     * 苹果登录回调
     */
    public interface AppleLoginListener {
        /**
         * Both strings come from the web activity's result extras, and either may be null when the
         * redirect carried only one of them.
         */
        void appleLoginSucceed(String authorizationCode, String idToken);

        void appleLoginFailed(int errCode, String errMsg);
    }


}
