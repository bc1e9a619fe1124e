/*
 * Offers a guest player ways to upgrade to a bound account: an account bind screen, Google login
 * or Apple login, each shown or hidden from the SDK config. The three bind handlers share one
 * click throttle and forward the from_user_center, from_pay and payInfo extras unchanged; these
 * are the same extras UserCenterBindSuccessActivity checks to pick its destination. The Google and
 * Apple routes also get touristUpgrade set to true, while the account bind route does not.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.sdk.zzzj.bili.ResourceUtil;

public class UserCenterTouristUpgradeMenuActivity extends BaseActivity {

    // time of the last accepted click, used to ignore repeated clicks within one second
    private long firstClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_tourist_upgrade"));
        initView();
        setEvent();
    }

    public void back(View view) {
        finish();
    }

    private void initView() {
        View appleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        View googleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        View accountLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));
        // A null sdkConfig hides the Apple and Google options, so they appear only when the config
        // is loaded and enables them.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableAppleLogin()) {
            appleLogin.setVisibility(View.VISIBLE);
        } else {
            appleLogin.setVisibility(View.GONE);
        }

        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEnableGoogleLogin()) {
            googleLogin.setVisibility(View.VISIBLE);
        } else {
            googleLogin.setVisibility(View.GONE);
        }

        // On the 9966 and 0914 platforms the account option is not touched here, so it keeps the
        // layout's visibility regardless of getConfigLoginSwitch.
        if(!(GameModel.getCurrentPlatform().is9966PlatForm() || GameModel.getCurrentPlatform().is0914PlatForm())){
            if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigLoginSwitch()) {
                accountLogin.setVisibility(View.VISIBLE);
            } else {
                accountLogin.setVisibility(View.GONE);
            }
        }
    }

    public void bindPlatform(View view) {
        // firstClicked is 0 until the first accepted tap, so that tap always goes through; later
        // taps pass only after more than 1000 ms. E.g. accepted at t=5000, a tap at 5800 is
        // dropped and one at 6001 is accepted.
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1000) {
            firstClicked = System.currentTimeMillis();
            // getBundleExtra returns null when no payInfo was sent, and that null is forwarded as
            // is.
            Router.getInstance().build("/userCenter/UserCenterBindEmailActivity")
                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                    .navigation();
        }
    }

    public void bindGoogle(View view) {
        // The throttle is shared, so a Google tap within a second of an accepted account or Apple
        // tap is also ignored.
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1000) {
            firstClicked = System.currentTimeMillis();
            Router.getInstance().build("/googleLogin/GoogleLoginActivity")
                    .withBoolean("touristUpgrade", true)
                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                    .navigation();
        }
    }

    public void bindApple(View view) {
        // Same shared throttle and forwarded extras as the Google handler, differing only in the
        // route.
        if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1000) {
            firstClicked = System.currentTimeMillis();
            Router.getInstance().build("/appleLogin/AppleLoginActivity")
                    .withBoolean("touristUpgrade", true)
                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                    .navigation();
        }
    }

    private void setEvent() {

    }


}
