/*
 * Restores a saved session on startup. onCreate calls cacheLogin, which passes the access key from
 * the launching intent to CacheLoginTask and reads the login type and retrieval flag from the same
 * intent. On success the returned user gets the key and type, is saved and reported, and then a
 * type sync or agreement check follows. On failure the status code picks one path: clear the cache
 * and show the login menu, start a fresh tourist login, show a role-restore dialog, retry from the
 * welcome screen, run a captcha round that calls cacheLogin again, or log out. The dialog's
 * confirm and cancel callbacks end the flow, and onDestroy releases any tourist helper started
 * here.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.GSCallbackHelper;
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
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.task.CacheLoginRetryTask;
import com.gs.android.base.task.CacheLoginTask;
import com.gs.android.base.task.LogoutTask;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

import java.util.Map;

/**
 * <p>Description: 缓存登录</p>
 */
public class CacheLoginActivity extends BaseTouristCacheLoginActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Set only on the -101 tourist path when the sdcard extra is true, and null otherwise, which
     * is why onDestroy checks it before releasing it.
     */
    private TouristLoginHelper touristLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first attempt has no captcha ticket. A ticket only arrives through the 200007
        // recaptcha path, which calls cacheLogin again.
        cacheLogin(null);
    }

    private void cacheLogin(String sdTicket) {
        String accessKey = getIntent().getStringExtra("access_key");
        // Defaults to -1 when the intent has no login_type. The value 3 is treated as a tourist
        // login throughout.
        int loginType = getIntent().getIntExtra("login_type", -1);
        // Only the -101 path reads this flag. When it is true, that path deletes the cached
        // tourist key and closes without opening the login menu.
        Boolean fromRetrieve = getIntent().getBooleanExtra("fromRetrieveUsers", false);
        CacheLoginTask.doLogin(accessKey, sdTicket, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                // A null user skips saving and reporting, but the sync or agreement step below
                // still runs.
                if (user != null) {
                    user.setAccessKey(accessKey);
                    user.setLoginType(loginType);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true, loginType, true, 0, "");
                }
                //如果是游客强制强制执行协议判断,其他登录方式默认已经同了服务协议或者在登录菜单中同意
                if (loginType == 3 && !TextUtils.isEmpty(accessKey)) {
                    // Tourist sessions with a non-empty key sync the user type. An empty key falls
                    // through to the plain agreement check.
                    UserCenterService.INSTANCE.syncUserType(accessKey, CacheLoginActivity.this, loginType == 3, getIntent().getBooleanExtra("sdcard", false));
                } else {
                    AgreementTask.check(CacheLoginActivity.this, loginType == 3, getIntent().getBooleanExtra("sdcard", false));
                }
            }

            @Override
            public void onRequestFailed(int status, String message, Map<String, Object> extras) {
                // Every failure is reported with the server status and message before the code
                // branches on the status.
                CollectionApi.login(false, loginType, true, status, message);
                if (status == -101) {
                    if (fromRetrieve) {
                        new TouristUtils().deleteCachedTouristAccessKey(CacheLoginActivity.this, GameModel.getAppId());
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(CacheLoginActivity.this, "gs_string_guest_account_wrong_file")));
                        finish();
                        return;
                    }
                    // Outside retrieval, the saved user is cleared. A tourist also loses its
                    // cached key, and with the sdcard extra a fresh tourist login starts while
                    // this activity stays open for it; every other case opens the login menu.
                    UserModel.getInstance().clearUser();
                    if (loginType == 3) {
                        new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                        if (getIntent().getBooleanExtra("sdcard", false)) {
                            touristLoginHelper = new TouristLoginHelper();
                            touristLoginHelper.doTouristLogin(CacheLoginActivity.this);
                            return;
                        }
                    }
                    Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    finish();
                } else if (status == 800011 && extras != null && extras.containsKey("uid") && extras.containsKey("access_key")) {
                    // The uid is read as a Double and truncated to a long so its string has no
                    // decimal part, e.g. 123450.0 becomes "123450".
                    Double uid = (Double) extras.get("uid");
                    String acessToken = (String) extras.get("access_key");
                    long selectUserId = (long) uid.doubleValue();
                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(CacheLoginActivity.this, true, String.valueOf(selectUserId), acessToken);
                    dialog.setConfirmListener(CacheLoginActivity.this);
                    dialog.show();
                    // This activity stays open under the dialog; its confirm callback ends with
                    // finishAll, its cancel callback with a failure callback and finish.
                } else if (status == 1 && getIntent().getBooleanExtra("sdcard", false)) {
                    // Status 1 with the sdcard extra only shows the message and closes.
                    ToastUtils.showToast(message);
                    finish();
                } else if (status == 1 && !getIntent().getBooleanExtra("sdcard", false)) {
                    // Without sdcard, status 1 keeps any user already saved: the welcome screen
                    // opens and CacheLoginRetryTask retries with the same key, ticket and type.
                    // With no saved user, the failure is reported with code 3.
                    if (UserModel.getInstance().getUser() != null) {
                        finish();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        CacheLoginRetryTask.start(accessKey, sdTicket, loginType);
                    } else {
                        finish();
                        GSCallbackHelper.onLoginFailed(3, message);
                    }
                } else if (status == 200007 && extras != null) {
                    // Status 200007 needs a captcha. On success, cacheLogin runs again with the
                    // new ticket and rereads the same intent extras.
                    RecaptchaManager.recaptcha(extras, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            cacheLogin(ticket);
                        }

                        @Override
                        public void onFail() {
                            // A failed captcha ends like the generic failure branch below, but
                            // without a toast.
                            finish();
                            new LogoutTask().logout();
                            if (!getIntent().getBooleanExtra("sdcard", false)) {
                                Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                            }
                        }
                    });
                } else {
                    // Covers every other status, including 800011 or 200007 when their required
                    // extras are missing. It shows the message, logs out and reopens the login
                    // menu unless the sdcard extra is set.
                    ToastUtils.showToast(message);
                    finish();
                    new LogoutTask().logout();
                    if (!getIntent().getBooleanExtra("sdcard", false)) {
                        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    }
                }
            }
        });
    }

    @Override
    public void onRevokeRoleConfirm(String selectUserId, String accessToken) {
        // Restores the account chosen in the dialog by sending its uid and token to the restore
        // endpoint on the login host.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder()
                .newParam("access_key", accessToken)
                .newParam("uid", selectUserId)
                .build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    // The login type is copied from the user saved before the restore, since this
                    // callback has no intent values. With no saved user, the type stays as
                    // returned and no login is reported.
                    User oldUser = UserModel.getInstance().getUser();
                    user.setAccessKey(accessToken);
                    if (oldUser != null) {
                        user.setLoginType(oldUser.getLoginType());
                        CollectionApi.login(true, oldUser.getLoginType(), true, 0, "");
                    }
                    UserModel.getInstance().saveUser(user);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                    finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    // A success with no user body is reported as a cancel with code 1, the same as
                    // onRevokeRoleCancel. A request failure uses code 3 instead.
                    GSCallbackHelper.onLoginFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_cancel_login")));
                    finishAll();
                }
            }

            @Override
            public void onRequestFailed(int status, String message, Map<String, Object> extras) {
                GSCallbackHelper.onLoginFailed(3, message);
                finishAll();
            }
        });

    }

    @Override
    public void onRevokeRoleCancel() {
        // Reports code 1 with the cancel-login text and closes only this activity.
        GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(CacheLoginActivity.this, "gs_string_cancel_login")));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the sdcard tourist path creates the helper, so it can be null here.
        if(touristLoginHelper!=null) {
            touristLoginHelper.onDestroy();
        }
    }
}
