/*
 * Last input screen of the email reset flow. It reads the new password twice and submits it
 * through ResetEmailPwdTask, together with the email_ticket from the confirm screen. Success opens
 * the reset-success screen, passing on from_upgrade, and closes this one; a failure shows the
 * server message.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.forgetpwdlib.model.ResetEmailPwdTask;

import java.util.Map;

public class ForgetPwdResetPwdActivity extends BaseActivity {

    private EditText gsIdPwd1;
    private EditText gsIdPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_reset_pwd"));
        initView();
    }

    private void initView() {
        gsIdPwd1 = (EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_pwd1"));
        gsIdPwd2 = (EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_pwd2"));
    }

    public void back(View view) {
        finish();
    }

    public void resetConfirm(View view) {
        String pwd1 = gsIdPwd1.getText().toString();
        String pwd2 = gsIdPwd2.getText().toString();

        // Both fields must be non-empty and identical. The first check that fails shows its toast,
        // and nothing is sent.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(ForgetPwdResetPwdActivity.this, "gs_string_please_input_pwd")));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
            return;
        }

        // The reset request is sent only when the intent has no sms_ticket extra. The confirm
        // screen passes only email_ticket, so this branch runs in the email flow.
        String sms_ticket = getIntent().getStringExtra("sms_ticket");
        if (TextUtils.isEmpty(sms_ticket)) {
            String email_ticket = getIntent().getStringExtra("email_ticket");
            // Both typed entries go to the task, along with the ticket that ties the reset to the
            // checked email.
            new ResetEmailPwdTask().execute(pwd1, pwd2, email_ticket, new BasicHttpCallback(this) {
                @Override
                public void onRequestSuccess(Map<String, Object> data) {
                    Router.getInstance().build("/forgetPwd/ForgetPwdResetSuccessActivity")
                            .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                            .navigation();
                    finish();
                }

                @Override
                public void onRequestFailed(int errorResultCode, String resultMessage, Map<String, Object> data) {
                    ToastUtils.showToast(resultMessage);
                }
            });
        }
    }

}
