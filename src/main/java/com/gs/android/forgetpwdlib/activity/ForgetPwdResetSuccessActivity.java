/*
 * Confirmation screen shown after a successful reset. Its button chooses where to go next from the
 * from_upgrade flag that was passed through every step of the flow.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.view.View;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.sdk.zzzj.bili.ResourceUtil;

public class ForgetPwdResetSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pwd_reset_success"));
    }

    public void back(View view) {
        finish();
    }

    public void resetConfirm(View view) {
        boolean from_upgrade = getIntent().getBooleanExtra("from_upgrade", false);
        // With from_upgrade set, the user goes to the user-center email-binding screen; otherwise
        // to email login. This screen stays open after navigating.
        if (from_upgrade) {
            Router.getInstance().build("/userCenter/UserCenterBindEmailActivity").navigation();
        } else {
            Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
        }

    }
}
