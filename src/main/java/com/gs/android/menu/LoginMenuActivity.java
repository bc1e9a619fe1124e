/*
 * Runs the login menu screen. onCreate sets the layout, initView finds each login button and its
 * last-login mark and shows or hides the buttons from GameModel.sdkConfig, and onCreate then
 * reveals the mark that matches the stored last login type. The four click handlers share one
 * firstClicked timestamp, so a second tap on any of them within one second is ignored; each
 * accepted tap routes to a login screen, and the tourist handler first looks for a cached access
 * key. Leaving through close, the back button or a passive kill reports a cancelled login through
 * GSCallbackHelper.onLoginFailed with code 1.
 */
package com.gs.android.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

/**
 * 登录菜单界面
 *
 */
public class LoginMenuActivity extends BaseTouristCacheLoginActivity {

    private View gsLayoutIdAppleLogin;        //Apple登录
    private View gsLayoutIdGoogleLogin;        //google登录
    private View gsLayoutIdAccountLogin;    //账号登录
    private View gsLayoutIdTouristLogin;    //游客登录
    private TextView gsTvIdAppleLoginMark;                //上次登录标记
    private TextView gsTvIdGoogleLoginMark;
    private TextView gsTvIdAccountLoginMark;
    private TextView gsTvIdTouristLoginMark;

    /**
     * Created only when a tourist login finds no cached key, and kept so onDestroy can release it.
     */
    private TouristLoginHelper touristLoginHelper;

    /**
     * Zero until the first accepted tap, and shared by the account, tourist, Google and Apple
     * handlers, so a tap on one button also blocks the others for one second.
     */
    private long firstClicked; //记录上一次点击的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow this call, because its findViewById lookups search the layout set
        // here.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_login_menu"));
        this.initView();
        this.initEvent();

        //当前登录标记
        String type = new SimpleDataModel(this).getLastLoginType();
        LogUtils.d("LoginMenuActivity", "last_login_type=" + type);
        // At most one of these three marks is shown, and a null or unknown type shows none, since
        // equals is called on the literal.
        if ("5".equals(type)) { //苹果
            this.gsTvIdAppleLoginMark.setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) { //GOOGLE
            this.gsTvIdGoogleLoginMark.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) { //游客
            this.gsTvIdTouristLoginMark.setVisibility(View.VISIBLE);
        }

        //显示“账号登录”标记
        if (!GameModel.getCurrentPlatform().is9966PlatForm() && !GameModel.getCurrentPlatform().is0914PlatForm()) {
            // On the 9966 and 0914 platforms the account mark stays hidden even when the type is
            // "0" or "6".
            if ("0".equals(type) || "6".equals(type)){ //账号登录
                this.gsTvIdAccountLoginMark.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        this.gsLayoutIdAppleLogin = (View) this.findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        this.gsLayoutIdGoogleLogin = (View) this.findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        this.gsLayoutIdAccountLogin = (View) this.findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));
        this.gsLayoutIdTouristLogin = (View) this.findViewById(ResourceUtil.getId(this, "gs_layout_id_tourist_login"));
        this.gsTvIdAppleLoginMark = (TextView) this.findViewById(ResourceUtil.getId(this, "gs_tv_id_apple_login_mark"));
        this.gsTvIdGoogleLoginMark = (TextView) this.findViewById(ResourceUtil.getId(this, "gs_tv_id_google_login_mark"));
        this.gsTvIdAccountLoginMark = (TextView) this.findViewById(ResourceUtil.getId(this, "gs_tv_id_account_login_mark"));
        this.gsTvIdTouristLoginMark = (TextView) this.findViewById(ResourceUtil.getId(this, "gs_tv_id_tourist_login_mark"));

        // When sdkConfig is null, the Apple, Google and tourist buttons are all hidden.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableAppleLogin()) {
            this.gsLayoutIdAppleLogin.setVisibility(View.VISIBLE); //显示Apple登录
        } else {
            this.gsLayoutIdAppleLogin.setVisibility(View.GONE);
        }

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableGoogleLogin()) {
            this.gsLayoutIdGoogleLogin.setVisibility(View.VISIBLE); //显示Google登录
        } else {
            this.gsLayoutIdGoogleLogin.setVisibility(View.GONE);
        }

        // On the 9966 platform the account button keeps whatever visibility the layout declares.
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigLoginSwitch()) {
                this.gsLayoutIdAccountLogin.setVisibility(View.VISIBLE); //显示账号登录
            } else {
                this.gsLayoutIdAccountLogin.setVisibility(View.GONE);
            }
        }
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigTouristLoginSwitch()) {
            this.gsLayoutIdTouristLogin.setVisibility(View.VISIBLE); //显示游客登录
        } else {
            this.gsLayoutIdTouristLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 进行关闭界面的操作
     */
    public void close(View v) {

        // Stored login state is cleared before the cancel is reported, so the game gets the
        // failure callback with no session left behind.
        new LogoutTask().logout();//清除登录信息

        //回调onLoginFailed
        GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        // The screen closes only after the callback has been sent.
        finish();
    }

    /**
     * 账号登录
     */
    public void accountLogin(View v) {
        // Example: a tap accepted at 10000 ms sets firstClicked; a tap at 10800 ms gives 800,
        // which is not over 1000, so it is ignored, while a tap at 11001 ms is accepted and resets
        // the timestamp.
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1 * 1000) {
            firstClicked = System.currentTimeMillis();
            Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
        }
    }

    /**
     * 游客登录
     */
    public void touristLogin(View v) {
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1 * 1000) {
            firstClicked = System.currentTimeMillis();
            // The cached key arrives through the listener rather than as a return value, so the
            // next step is chosen inside onRecoverFinish.
            new TouristUtils().getCachedTouristAccessKey(LoginMenuActivity.this, GameModel.getAppId(), new TouristUtils.TouristRecoverListener() {
                @Override
                public void onRecoverFinish(String cachedAccessKey) {
                    // A non-empty key skips fresh login and opens the cache-login screen with
                    // login_type 3 and sdcard true; an empty or null key starts a new tourist
                    // login.
                    if (!TextUtils.isEmpty(cachedAccessKey)) { //有缓存自动登录
                        Router.getInstance().build("/emailLogin/CacheLoginActivity")
                                .withString("access_key", cachedAccessKey)
                                .withInt("login_type", 3)
                                .withBoolean("sdcard", true)
                                .navigation();
                    } else { //游客登录
                        // Posted with runOnUiThread so the helper is created and doTouristLogin
                        // runs on the main thread, whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                touristLoginHelper = new TouristLoginHelper();
                                touristLoginHelper.doTouristLogin(LoginMenuActivity.this);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * google登录
     */
    public void googleLogin(View v) {
        // Same one-second gate as the other handlers.
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1 * 1000) {
            firstClicked = System.currentTimeMillis();
            Router.getInstance().build("/googleLogin/GoogleLoginActivity").navigation();
        }
    }

    public void appleLogin(View v) {
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1 * 1000) {
            firstClicked = System.currentTimeMillis();
            Router.getInstance().build("/appleLogin/AppleLoginActivity").navigation();
        }
    }

    private void initEvent() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isPassiveKill comes from the base class; a user exit through close has already reported
        // the cancel, so this branch covers only the other case.
        if (isPassiveKill) {
            //被动杀死，回调取消登录
            GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        }
        // The helper is still null if no tourist login reached the fresh-login branch.
        if (this.touristLoginHelper != null) {
            this.touristLoginHelper.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // close ignores its View argument, so null is accepted; it logs out and reports the cancel
        // after the base class handles the back press.
        close(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
