/*
 * First step of email registration. It builds the address from the typed local part plus a suffix
 * picked from the configured email list, checks that the local part and password are filled in,
 * and asks EmailRegistrationTask to send a verification email. A normal registration sends type
 * "0" with no access key, while a tourist upgrade sends type "2" with the current user's access
 * key. When the response holds an email_ticket, it routes to the confirm screen with everything
 * that screen needs to resend and confirm.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.utils.DensityUtil;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.Map;

public class EmailRegistrationActivity extends BaseActivity implements View.OnClickListener,
        GSPopupWindow.ListItemSelectListener {
    private EditText gsIdEtUser;
    private EditText gsIdEtPwd;
    private View gsIdInputEmailSuffixLayout;
    private TextView gsIdInputEmailSuffix;
    private GSPopupWindow gsPopupWindow;
    private View gsIdLayoutInputEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_registration"));
        initView();
    }

    private void initView() {
        gsIdInputEmailSuffixLayout = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix_layout"));
        gsIdEtUser = findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
        gsIdEtPwd = findViewById(ResourceUtil.getId(this, "gs_id_et_pwd"));
        gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gsIdInputEmailSuffix = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));

        gsIdInputEmailSuffixLayout.setOnClickListener(this);

        // Without sdk config, no suffix is set and no popup is made, so onClick finds
        // gsPopupWindow null and does nothing.
        if (GameModel.sdkConfig == null) {
            return;
        }

        // The first configured suffix is the default until the user picks another one from the
        // popup.
        if (GameModel.sdkConfig.getConfigEmailList() != null && !GameModel.sdkConfig.getConfigEmailList().isEmpty()) {
            gsIdInputEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
        }

        gsPopupWindow = new GSPopupWindow(this, DensityUtil.dip2px(EmailRegistrationActivity.this, 260),
                DensityUtil.dip2px(EmailRegistrationActivity.this, 160),
                GameModel.sdkConfig.getConfigEmailList(), this);
        gsPopupWindow.setOutsideTouchable(true);
    }


    public void back(View view) {
        finish();
    }

    public void nextStep(View view) {
        // Button handler. The first try carries no recaptcha token.
        nextStep(view, null);
    }

    public void nextStep(View view, String recaptchaToken) {
        // Only the local part is checked for empty below. An empty suffix still lets the request
        // go out with just the typed part.
        String email = gsIdEtUser.getText().toString() + gsIdInputEmailSuffix.getText().toString();
        String pwd = gsIdEtPwd.getText().toString();

        if (TextUtils.isEmpty(gsIdEtUser.getText().toString())) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(EmailRegistrationActivity.this, "gs_string_please_input_email")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(EmailRegistrationActivity.this, "gs_string_please_input_pwd")));
            return;
        }
        EmailRegistrationTask emailRegistrationTask = new EmailRegistrationTask();
        String accessKey = null;
        String emailType = "0";
        // For a tourist upgrade the access key is the logged-in user's, or an empty string if
        // there is none. For a plain registration it stays null.
        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {
            User user = UserModel.getInstance().getUser();
            if (user != null) {
                accessKey = user.getAccessKey();
            } else {
                accessKey = "";
            }
            emailType = "2";
        }
        // Effectively final copies are needed so the anonymous callback can capture them.
        String finalAccessKey = accessKey;
        String finalEmailType = emailType;
        emailRegistrationTask.execute(email.trim(), pwd, recaptchaToken, finalEmailType, finalAccessKey, new BasicHttpCallback(EmailRegistrationActivity.this) {
            @Override
            public void onRequestSuccess(Map<String, Object> resultMap) {
                if (null != resultMap && resultMap.containsKey("email_ticket")) {
                    String emailTicket = (String) resultMap.get("email_ticket");
                    // The confirm screen reads these extras: pwd, access_key and email_type to
                    // resend; email_ticket and email to confirm; and the flags and payInfo to
                    // choose and fill its success route.
                    Router.getInstance().build("/emailRegistration/EmailRegConfirmActivity")
                            .withString("email", email)
                            .withString("email_type", finalEmailType)
                            .withString("email_ticket", emailTicket)
                            .withBoolean("touristUpgrade", touristUpgrade)
                            .withString("email_type", finalEmailType)
                            .withString("access_key", finalAccessKey)
                            .withString("pwd", pwd)
                            .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                            .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int code, String errorMsg, Map<String, Object> resultMap) {
                // Same recaptcha retry as on the confirm screen. A token reruns nextStep, which
                // reads the input fields again, and a failed check shows nothing.
                if (code == 200007 && resultMap != null) {
                    //重新人机验证
                    RecaptchaManager.recaptcha(resultMap, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String token) {
                            nextStep(view, token);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    return;
                }
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the suffix layout is registered with this listener, in initView.
        if (v.equals(gsIdInputEmailSuffixLayout)) {
            if (gsPopupWindow == null) {
                return;
            }
            gsPopupWindow.showAsDropDown(gsIdLayoutInputEmail);
        }
    }

    @Override
    public void onItemSelect(String item) {
        // A pick from the popup replaces the suffix used in the next email that nextStep builds.
        gsIdInputEmailSuffix.setText(item);
    }

}
