/*
 * Shows a guest-account prompt with the account's username, and on creation records in
 * TouristLoginModel that the prompt has been shown. The user can bind the account through the
 * tourist upgrade screen, switch account by logging out and returning to the login menu, or skip
 * to the welcome screen. When started with from_pay true, the tourist block is hidden and a close
 * button appears. Closing, or a destruction flagged by isPassiveKill, then reports a payment
 * failure with code 1 to the game. The back key is ignored, so one of these buttons must be used.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.task.LogoutTask;
import com.sdk.zzzj.bili.ResourceUtil;

public class TouristSecondLoginActivity extends BaseActivity {

    private TextView gsIdTvTouristId;
    private Button gsIdTouristBindNow;
    private TextView gsIdTvTouristSwitch;
    private TextView gsIdTvTouristSkip;
    private View gsIdLlTourist;
    private View gsIdIvClose;
    private TextView gsIdTouristTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "layout_tourist_second_login"));
        initView();
        TouristLoginModel dataModel = new TouristLoginModel(GameModel.getApplicationContext());
        dataModel.setHasShowSecondLogin();
    }

    private void initView() {
        gsIdTvTouristId = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_id"));
        gsIdTouristBindNow = findViewById(ResourceUtil.getId(this, "gs_id_tourist_bind_now"));
        gsIdTvTouristSwitch = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_switch"));
        gsIdTvTouristSkip = findViewById(ResourceUtil.getId(this, "gs_id_tv_tourist_skip"));
        gsIdLlTourist = findViewById(ResourceUtil.getId(this, "gs_id_ll_tourist"));
        gsIdIvClose = findViewById(ResourceUtil.getId(this, "gs_id_iv_close"));
        gsIdTouristTip = findViewById(ResourceUtil.getId(this, "gs_id_tourist_tip"));

        //替换文本字符串
        if (getIntent().getBooleanExtra("from_pay", false)) {
            gsIdLlTourist.setVisibility(View.GONE);
            gsIdIvClose.setVisibility(View.VISIBLE);
            gsIdTouristTip.setText(getString(ResourceUtil.getStringId(this, "gs_string_tourist_pay_tip")));
        }
        //替换文本字符串
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // The tourist id view shows the current user's uName and is hidden when there is no
            // user.
            gsIdTvTouristId.setText(user.getuName());
        } else {
            gsIdTvTouristId.setVisibility(View.GONE);
        }
    }

    /**
     * 被动销毁时也要回调支付失败给游戏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a passive destruction reports here; close() sends its own report before finishing.
        if (isPassiveKill) {
            if (getIntent().getBooleanExtra("from_pay", false)) {
                GSCallbackHelper.onPayFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
            }
        }
    }

    public void bindNow(View view) {
        // Forwards the from_pay flag and the payInfo bundle from this screen's intent, with
        // from_user_center set to false.
        Router.getInstance().build("/userCenter/UserCenterTouristUpgradeActivity")
                .withBoolean("from_user_center", false)
                .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                .navigation();
    }

    public void switchAccount(View view) {
        // The logout runs before every activity is closed and the login menu is opened.
        new LogoutTask().logout();
        finishAll();
        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
    }

    public void skip(View view) {
        finishAll();
        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
    }

    public void close(View view) {
        // When started from payment, closing reports a cancelled payment and finishes only this
        // screen; otherwise it behaves like skip.
        if (getIntent().getBooleanExtra("from_pay", false)) {
            GSCallbackHelper.onPayFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
            this.finish();
        } else {
            skip(null);
        }
    }

    @Override
    public void onBackPressed() {
        //不允许返回键
    }
}
