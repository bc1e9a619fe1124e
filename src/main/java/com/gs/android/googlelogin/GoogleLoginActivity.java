/*
 * Runs a Google sign-in screen and turns its result into a session with the login server. On
 * creation it signs out any cached account and starts the sign-in at once, so the user is always
 * asked to choose an account. A successful sign-in binds the current tourist account when the
 * intent carries touristUpgrade. Otherwise it performs a normal social login. Server error codes
 * branch into a restore dialog, a recaptcha retry, a role-conflict message or a toast. Most
 * failure paths close the activity.
 */
package com.gs.android.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

public class GoogleLoginActivity extends BaseActivity implements View.OnClickListener,GoogleLoginImp.GoogleLoginListener, BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private GoogleLoginImp googleLoginImp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // signOut is called before doGoogleLogin because doGoogleLogin waits, for a bounded time,
        // until the background sign-out clears its wait flag.
        googleLoginImp = new GoogleLoginImp();
        googleLoginImp.init(this);
        googleLoginImp.signOut();
        googleLoginImp.setGoogleLoginListener(this);
        googleLoginImp.doGoogleLogin();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; handleLoginResult ignores request codes it did not start.
        googleLoginImp.handleLoginResult(requestCode, resultCode, data,true);
    }

    @Override
    public void googleLoginSucceed(String code, final String id) {
        // The touristUpgrade extra selects the flow: true binds the Google account to the stored
        // tourist account, and false or absent logs in directly.
        if (getIntent().getBooleanExtra("touristUpgrade", false)) {
            doBind(code, id);
        } else {
            doSignIn(code,id,null);
        }
    }

    /**
     * ticket is null on the first attempt and holds a recaptcha ticket on a retry, and it is only
     * sent when non-empty.
     */
    private void doSignIn(final String googleCode, final String id, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "1");
        params.put("google_code", googleCode);
        params.put("third_access_token", id);
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    // The login type is set to 1, matching the channel_type sent with the request,
                    // before the user is saved.
                    user.setLoginType(1);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true, 1, false, 0, "");
                    AgreementTask.check(GoogleLoginActivity.this,false,false);
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                CollectionApi.login(false, 1, false, code, message);
                // This branch only runs when data has both uid and access_key. The uid is read as
                // a Double and cast to long so that it prints as an integer: 123456.0 becomes
                // "123456" rather than "123456.0". The dialog then calls back onRevokeRoleConfirm
                // or onRevokeRoleCancel.
                if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    Double uid = (Double) data.get("uid");
                    String access_key = (String) data.get("access_key");
                    long l = (long) uid.doubleValue();
                    BSRevokeRoleDialog bSRevokeRoleDialog = new BSRevokeRoleDialog(GoogleLoginActivity.this, true, String.valueOf(l), access_key);
                    bSRevokeRoleDialog.setConfirmListener(GoogleLoginActivity.this);
                    bSRevokeRoleDialog.show();
                } else if (code == 200007 && data != null) {
                    // After a recaptcha succeeds, the same sign-in is repeated with the returned
                    // ticket; a failed recaptcha closes the activity.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(googleCode, id, ticket);
                        }

                        @Override
                        public void onFail() {
                            finish();
                        }
                    });
                } else {
                    // Any other failure, including 200007 arriving without data, shows the server
                    // message and closes the screen.
                    ToastUtils.showToast(message);
                    finish();
                }
            }
        });
    }

    private void doBind(final String code, final String id) {
        // The tourist's access key is taken from the saved user; if no user is saved, an empty
        // string is sent in its place.
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", "1");
        params.put("google_code", code);
        params.put("third_access_token", id);
        params.put("access_key", user != null ? user.getAccessKey() : "");
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/tour.bind.sns", params,
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            // Once the bind succeeds, the cached tourist access key for this app
                            // is deleted and the returned user replaces the saved one.
                            new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                            user.setLoginType(1);
                            UserModel.getInstance().saveUser(user);
                            CollectionApi.bind(true, 1, 0, "");
                            // All activities are finished before routing to the bind-success
                            // screen. The from_user_center, from_pay and payInfo extras are
                            // forwarded unchanged, so that screen can tell where the flow began.
                            finishAll();
                            Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        CollectionApi.bind(false, 1, code, message);
                        // For 800027 a message dialog is shown, and the activity stays open until
                        // the user confirms or cancels it; both buttons simply finish.
                        if (code == 800027) {
                            final BSMessageDialog bsMessageDialog = new BSMessageDialog(mContext, false);
                            bsMessageDialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                                @Override
                                public void onMessageConfirm() {
                                    finish();
                                }

                                @Override
                                public void onMessageCancel() {
                                    finish();
                                }
                            });
                            bsMessageDialog.setMessage(getString(ResourceUtil.getStringId(mContext,"gs_string_bind_email_role_conflict")));
                            bsMessageDialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext,"gs_string_bind_email_role_conflict_ok")));
                            bsMessageDialog.show();
                        } else {
                            ToastUtils.showToast(message);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void googleLoginFailed(int errorCode, String errorMessage) {
        // Sign-in failures from the Google side are shown as a toast and end the screen without
        // any server call.
        ToastUtils.showToast(errorMessage);
        finish();
    }

    @Override
    public void onRevokeRoleConfirm(final String uid, final String access_key) {
        // The uid and access_key come from the 800011 failure data. The dialog passes them back
        // here to call the restore endpoint.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder().newParam("access_key", access_key).newParam("uid", uid).build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            user.setLoginType(1);
                            // The access key sent in the request is set on the returned user
                            // before it is saved.
                            user.setAccessKey(access_key);
                            UserModel.getInstance().saveUser(user);
                            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext,"gs_string_revoke_account_success")));
                            finishAll();
                            // After a restore the whole activity stack is finished and the welcome
                            // screen is opened; a null user just closes this screen.
                            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        ToastUtils.showToast(message);
                        finish();
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        finish();
    }
}
