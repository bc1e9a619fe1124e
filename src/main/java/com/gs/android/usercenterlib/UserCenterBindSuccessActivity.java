/*
 * Shows the confirmation screen after an account is bound, saves the current user's login type
 * when it opens, and on confirm sends the player on according to which flow started the binding.
 * The boolean extras from_user_center and from_pay, checked in that order, pick the destination:
 * the user center, a payment screen chosen by the current platform with the original payInfo
 * bundle passed along, or otherwise the welcome route. Each branch calls finishAll before
 * navigating.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.sdk.zzzj.bili.ResourceUtil;

public class UserCenterBindSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_success"));
        // The user can be null here, in which case nothing is saved; an exception from saving is
        // caught and printed so the screen still opens.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            try {
                new SimpleDataModel(GameModel.getApplicationContext()).saveLastLoginType(String.valueOf(user.getLoginType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void back(View view) {
        finish();
    }

    public void confirm(View view) {
        // from_user_center takes priority: if both extras are true, only this branch runs and the
        // payment route is never opened.
        if (getIntent().getBooleanExtra("from_user_center", false)) {
            finishAll();
            Router.getInstance().build("/userCenter/UserCenterActivity").navigation();
            GSCallbackHelper.onUserUpgrade(UserModel.getInstance().getUser());
        } else if (getIntent().getBooleanExtra("from_pay", false)) {
            finishAll();
            // Platform checks run in a fixed order (isOfficialPay, isGooglePay, isMycardPay,
            // isHuaweiPay) and the first match wins; any other platform falls through to the OPay
            // route. The payInfo bundle is forwarded unchanged and is null if the caller sent
            // none.
            if (GameModel.getCurrentPlatform().isOfficialPay()) {
                Router.getInstance().build("/webPay/webPayActivity").withBundle("payInfo",
                        getIntent().getBundleExtra("payInfo")).navigation();
            }else if (GameModel.getCurrentPlatform().isGooglePay()) {
                Router.getInstance().build("/pay/GPayActivity").withBundle("payInfo",
                        getIntent().getBundleExtra("payInfo")).navigation();
            } else if (GameModel.getCurrentPlatform().isMycardPay()) {
                Router.getInstance().build("/pay/MPayActivity").withBundle("payInfo",
                        getIntent().getBundleExtra("payInfo")).navigation();
            } else if (GameModel.getCurrentPlatform().isHuaweiPay()) {
                Router.getInstance().build("/pay/HPayActivity").withBundle("payInfo",
                        getIntent().getBundleExtra("payInfo")).navigation();
            } else {
                Router.getInstance().build("/pay/OPayActivity").withBundle("payInfo",
                        getIntent().getBundleExtra("payInfo")).navigation();
            }
        } else {
            // With neither extra set (both default to false), the player is sent to the welcome
            // route.
            finishAll();
            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
        }
    }

}
