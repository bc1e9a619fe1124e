/*
 * Second screen of the email reset flow. The user waits for the mailed code, can resend the mail,
 * and then confirms. A 60-second resend lockout starts on entry and again after each successful
 * resend, and each resend may replace emailTicket. nextStep asks the server to check the current
 * emailTicket for this email and email type, then opens the reset-password screen with that ticket
 * and closes itself.
 */
package com.gs.android.forgetpwdlib.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ForgetEmailPwdCaptchaConfirmActivity extends BaseActivity {

    /**
     * Starts as the ticket from the previous screen and is overwritten by each successful resend,
     * so nextStep sends the latest one.
     */
    private String emailTicket;
    private String email;
    private TextView tvSendAgain;
    /**
     * Seconds shown in the resend label. It starts at 60 and is decremented on the UI thread once
     * per tick.
     */
    private int count = 60;
    private ScheduledExecutorService scheduledExecutorService;
    private String originText;
    private String emailType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_captcha_confirm"));
        emailTicket = getIntent().getStringExtra("email_ticket");
        email = getIntent().getStringExtra("email");
        emailType = getIntent().getStringExtra("email_type");
        tvSendAgain = (TextView) findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        // The original label is kept so the countdown suffix can be added to it and later removed.
        originText = (String) tvSendAgain.getText();
        startCountDown();
    }

    private void startCountDown() {
        // Each countdown gets a new single-thread scheduler, which is shut down from the UI thread
        // when the count reaches zero.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Ticks fire on the scheduler thread, but the label and count are changed only
                // inside runOnUiThread, so count is read and written on one thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSendAgain.setText(originText + "(" + count + "s)");
                        tvSendAgain.setTextColor(Color.GRAY);
                        tvSendAgain.setEnabled(false);
                        // Trace from 60: the first tick shows 60s and leaves 59, and the tick
                        // showing 1s leaves 0. The next tick shows 0s, then restores the label,
                        // the main color and the enabled state. count is then set to 60 and
                        // decremented, so a later countdown starts from 59.
                        if (count == 0) {
                            tvSendAgain.setText(originText);
                            int color = 0;
                            // Context.getColor(int) exists only from API 23 (M); older devices use
                            // the deprecated Resources.getColor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                color = getColor(ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_main"));
                            } else {
                                color = getResources().getColor(ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_main"));
                            }
                            tvSendAgain.setTextColor(color);
                            scheduledExecutorService.shutdown();
                            tvSendAgain.setEnabled(true);
                            count = 60;
                        }
                        count--;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);

    }

    public void back(View view) {
        finish();
    }

    public void sendEmail(View view) {
        sendEmail(view, null);
    }

    public void sendEmail(final View view, final String ticket) {
        Map<String, String> params = new HashMap<>();
        // The image token and captcha are read from the intent on every call, so each resend
        // repeats the values accepted on the previous screen.
        String img_token = getIntent().getStringExtra("img_token");
        String captcha = getIntent().getStringExtra("captcha");
        params.put("email", email);
        params.put("img_token", img_token);
        params.put("email_type", emailType);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String path = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, path, params, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // The new ticket replaces the old one and the lockout restarts. A null data
                    // body changes neither.
                    emailTicket = (String) data.get("email_ticket");
                    startCountDown();
                }
            }

            @Override
            public void onRequestFailed(int errorResultCode, String resultMessage, Map<String, Object> data) {
                // 200007: the server asks for a recaptcha check before retrying
                if (errorResultCode == 200007 && data != null) {
                    // A passed recaptcha resends with its ticket; any other failure only shows the
                    // server message.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String recaptchaTicket) {
                            sendEmail(view, recaptchaTicket);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    ToastUtils.showToast(resultMessage);
                }
            }
        });
    }

    public void nextStep(View view) {
        // Checks emailTicket for this email and type. On success the reset screen receives only
        // the ticket and from_upgrade, and this screen finishes, so Back does not return to it.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", ParamsBuilder.builder().newParam("email_ticket", emailTicket)
                .newParam("email", email).newParam("email_type", emailType).build(), new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdActivity")
                        .withString("email_ticket", emailTicket)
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
