/*
 * Collects the old password and a new one typed twice, validates them locally, and sends a change
 * request through UserCenterResetPwdTask using the access key from the launching intent. The
 * account line shows the email extra if present, otherwise the tel extra, each with its own label;
 * on the 9966 and 0914 platforms that line's container is hidden. Validation stops at the first
 * failing rule and shows one toast, and only when all rules pass is the request sent; success
 * opens the reset-success route, whose confirm logs the player out.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.CommonUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.usercenterlib.model.UserCenterResetPwdTask;

import java.util.Map;

public class UserCenterResetPwdActivity extends BaseActivity {

    private EditText gsResetPwdOldPwd, gsResetPwdNewPwd, gsResetPwdConfirmPwd;
    private TextView gsResetPwdAccountId, gsResetPwdAccountIdTip;
    private LinearLayout gsResetPwdAccountIdTipParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_reset_pwd"));
        initView();
    }

    private void initView() {
        gsResetPwdOldPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_old_pwd"));
        gsResetPwdNewPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_new_pwd"));
        gsResetPwdConfirmPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_confirm_pwd"));
        gsResetPwdAccountId = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_account_id"));
        gsResetPwdAccountIdTip = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_account_id_tip"));
        gsResetPwdAccountIdTipParent = findViewById(ResourceUtil.getId(this, "gs_id_tv_title_user_email_layout"));
        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if(GameModel.getCurrentPlatform().is9966PlatForm() || GameModel.getCurrentPlatform().is0914PlatForm()){
            gsResetPwdAccountIdTipParent.setVisibility(View.GONE);
        }else{
            gsResetPwdAccountIdTipParent.setVisibility(View.VISIBLE);
        }
        String email = getIntent().getStringExtra("email");
        String tel = getIntent().getStringExtra("tel");
        // Email wins when both extras are set; when neither is set, the label and account text
        // keep whatever the layout defines.
        if (!TextUtils.isEmpty(email)) {
            gsResetPwdAccountIdTip.setText(ResourceUtil.getStringId(this, "gs_string_account_email_id"));
            gsResetPwdAccountId.setText(email);
        } else if (!TextUtils.isEmpty(tel)) {
            gsResetPwdAccountIdTip.setText(ResourceUtil.getStringId(this, "gs_string_account_tel_number"));
            gsResetPwdAccountId.setText(tel);
        }
    }

    public void back(View view) {
        finish();
    }

    public void submit(View view) {
        String oldPwd = gsResetPwdOldPwd.getText().toString();
        String newPwd = gsResetPwdNewPwd.getText().toString();
        String confirmPwd = gsResetPwdConfirmPwd.getText().toString();
        // Rules run in order and only the first failure is reported; e.g. old "abc123", new
        // "abc123", confirm "abc123" passes the empty check and, if checkPassword accepts them,
        // stops at the same-password rule.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
        } else if (!CommonUtils.checkPassword(oldPwd) || !CommonUtils.checkPassword(newPwd) || !CommonUtils.checkPassword(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_pwd_must_be_correct_length")));
        } else if (oldPwd.equals(newPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_new_pwd_must_be_different")));
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
        } else {
            // access_key is null when the launcher did not supply it; it is passed to the task as
            // is.
            String access_key = getIntent().getStringExtra("access_key");
            new UserCenterResetPwdTask().execute(oldPwd, newPwd, confirmPwd, access_key, new BasicHttpCallback(this) {
                @Override
                public void onRequestSuccess(Map<String, Object> result) {
                    // This activity stays open under the success screen; that screen's confirm
                    // logs out and calls finishAll.
                    Router.getInstance().build("/userCenter/UserCenterResetPwdSuccessActivity").navigation();
                }

                @Override
                public void onRequestFailed(int code, String msg, Map<String, Object> result) {
                    ToastUtils.showToast(msg);
                }
            });
        }

    }

}
