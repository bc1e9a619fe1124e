/*
 * Confirms that the password was changed and, on confirm, logs the player out: LogoutTask runs,
 * the stored role id and name are cleared, finishAll is called, and the host receives the logout
 * callback last. On the 8877 platform the title text is replaced with the reset-password string.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.task.LogoutTask;
import com.sdk.zzzj.bili.ResourceUtil;

public class UserCenterResetPwdSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_pwd_reset_success"));

        TextView titleView = findViewById(ResourceUtil.getId(mContext,"gs_id_tv_email_registration_title"));
        if(GameModel.getCurrentPlatform().is8877PlatForm()){
            titleView.setText(ResourceUtil.getStringId(this,"gs_string_user_center_reset_pwd"));
        }
    }

    public void back(View view) {
        finish();
    }

    public void resetConfirm(View view) {
        new LogoutTask().logout();
        // The role fields are reset after the logout task, so no role from the old session remains
        // in GameModel when onLogout is delivered.
        GameModel.setRoleId(null);
        GameModel.setRoleName(null);
        finishAll();
        GSCallbackHelper.onLogout();
    }

}
