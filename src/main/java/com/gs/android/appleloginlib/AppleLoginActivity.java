/*
 * Runs Apple sign-in for the SDK and turns its result into a session. onCreate wires an
 * AppleLoginImp to this activity and launches the web login; onActivityResult hands the result
 * back to the imp, which calls appleLoginSucceed or appleLoginFailed. The authorization code then
 * goes to the tourist bind endpoint when the touristUpgrade extra is set, otherwise to the SNS
 * login endpoint, which may branch into account restore or a captcha retry. Successes save the
 * User with login type 5 and report to CollectionApi; other failures toast the server message and
 * finish.
 */
package com.gs.android.appleloginlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Apple登陆入口,进行appleid的认证
 */
public class AppleLoginActivity extends BaseActivity implements AppleLoginImp.AppleLoginListener, BSRevokeRoleDialog.DeleteRoleConfirmListener {

    /**
     * Created in onCreate and needed by onActivityResult to route the web login result.
     */
    private AppleLoginImp appleLoginImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init gives the imp this activity to launch from, and the listener must be
        // set before a result comes back; signOut has an empty body in AppleLoginImp.
        appleLoginImp = new AppleLoginImp();
        appleLoginImp.init(this);
        appleLoginImp.signOut();
        appleLoginImp.setAppleLoginListener(this);
        appleLoginImp.doAppleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleLoginResult ignores request codes other than its own, so other results pass
        // through untouched.
        appleLoginImp.handleLoginResult(requestCode, resultCode, data, true);
    }

    @Override
    public void appleLoginSucceed(final String authorizationCode, final String idToken) {
        // A missing extra defaults to false, so a plain launch signs in rather than binds.
        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {//游客升级,走绑定接口
            doBind(authorizationCode, idToken);
        } else {
            doSignIn(authorizationCode, idToken, null);
        }
    }


    /**
     * ticket is null on the first attempt and holds the captcha ticket on a retry, and it is sent
     * only when non-empty; idToken is not sent but is kept for that retry.
     */
    private void doSignIn(final String authorizationCode, final String idToken, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "4");
        params.put("apple_auth_code", authorizationCode);
        params.put("apple_type", "2");
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                // On success the user is saved with login type 5, the login is logged and
                // AgreementTask.check takes over; this callback does not finish the activity
                // itself.
                if (user != null) {
                    user.setLoginType(5);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true, 5, false, 0, "");
                    AgreementTask.check(AppleLoginActivity.this, false, false);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> params) {
                // Every failure is logged with the server code and message before branching.
                CollectionApi.login(false, 5, false, errCode, errMsg);
                if (errCode == 800011 && params != null && params.containsKey("uid") && params.containsKey("access_key")) { //账号已注销，恢复弹出框
                    // The uid comes back as a Double in the response map and is narrowed to long
                    // before becoming text, so 1.2345678E7 becomes "12345678".
                    Double uid = (Double) params.get("uid");
                    String accessKey = (String) params.get("access_key");
                    long uidLong = (long) uid.doubleValue();
                    BSRevokeRoleDialog revokeRoleDialog = new BSRevokeRoleDialog(AppleLoginActivity.this, true, String.valueOf(uidLong), accessKey);
                    revokeRoleDialog.setConfirmListener(AppleLoginActivity.this);
                    revokeRoleDialog.show();
                } else if (errCode == 200007 && params != null) {
                    // Error 200007 triggers a captcha; on success doSignIn runs again with the
                    // same code and the new ticket, which can repeat if the server asks again.
                    RecaptchaManager.recaptcha(params, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(authorizationCode, idToken, ticket);
                        }

                        @Override
                        public void onFail() {
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showToast(errMsg);
                    finish();
                }
            }
        });
    }


    /**
     * 游客升级,走绑定接口
     */
    private void doBind(final String authorizationCode, String idToken) {
        // Binding needs the tourist's current access key; with no saved user an empty string is
        // sent.
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "4");
        params.put("apple_auth_code", authorizationCode);
        params.put("apple_type", "2");
        params.put("access_key", user != null ? user.getAccessKey() : "");
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.sns", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    //删除之前保存的access_key
                    TouristUtils touristUtils = new TouristUtils();
                    touristUtils.deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                    //设置类型和保存
                    user.setLoginType(5);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.bind(true, user.getLoginType(), 0, "");
                    // finishAll closes the open activities before routing to the bind-success
                    // screen, which receives the caller's from_user_center, from_pay and payInfo
                    // extras unchanged, the booleans defaulting to false.
                    finishAll();
                    Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center",false))
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> params) {
                CollectionApi.bind(false, 5, errCode, errMsg);
                // Error 800027 shows a role-conflict dialog whose confirm and cancel buttons both
                // just finish this activity.
                if (errCode == 800027) {
                    BSMessageDialog dialog = new BSMessageDialog(AppleLoginActivity.this.mContext, false);
                    dialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                        @Override
                        public void onMessageConfirm() {
                            finish();
                        }

                        @Override
                        public void onMessageCancel() {
                            finish();
                        }
                    });
                    dialog.setMessage(getString(ResourceUtil.getStringId(AppleLoginActivity.this.mContext, "gs_string_bind_email_role_conflict")));
                    dialog.setBtnOkText(getString(ResourceUtil.getStringId(AppleLoginActivity.this.mContext, "gs_string_bind_email_role_conflict_ok")));
                    dialog.show();
                } else {
                    ToastUtils.showToast(errMsg);
                    finish();
                }
            }
        });
    }


    @Override
    public void appleLoginFailed(int errCode, String errMsg) {
        // Covers user cancellation and any non-OK result from the web login; the message comes
        // from AppleLoginImp.
        ToastUtils.showToast(errMsg);
        finish();
    }

    /**
     * Called from BSRevokeRoleDialog on confirm; uid and accessKey are the values doSignIn read
     * from the 800011 response.
     */
    @Override
    public void onRevokeRoleConfirm(String uid, String accessKey) {
        Map<String, String> param = ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .newParam("uid", uid)
                .build();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", param, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    user.setLoginType(5);
                    // The access key from the dialog is written onto the returned user before
                    // saving, so the saved session uses the key that came with the 800011 error.
                    user.setAccessKey(accessKey);
                    UserModel.getInstance().saveUser(user);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(AppleLoginActivity.this.mContext, "gs_string_revoke_account_success")));
                    // After a restore all activities close and the flow restarts at the welcome
                    // screen; a null user only finishes this activity.
                    finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> params1) {
                ToastUtils.showToast(errMsg);
                finish();
            }
        });
    }

    /**
     * Declining the restore just closes this activity.
     */
    @Override
    public void onRevokeRoleCancel() {
        finish();
    }
}
