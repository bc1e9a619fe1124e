/*
 * Second step of email registration. It shows a 60-second countdown on the resend button, lets the
 * user resend the verification email using the details in its launch intent, and confirms the
 * registration with the stored email ticket. The ticket first comes from the intent, and each
 * successful resend replaces it and restarts the countdown. Confirmation follows the
 * touristUpgrade extra: it either binds the email to the current tourist user or saves the newly
 * returned user. It then reports the outcome through CollectionApi and routes to the matching
 * success screen.
 */
package com.gs.android.accountreg.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EmailRegConfirmActivity extends BaseActivity {

    /**
     * Ticket sent to mail.check in nextStep. It starts as the intent's email_ticket and is
     * overwritten by any successful resend.
     */
    private String emailTicket;

    private TextView tvSendAgain;

    /**
     * Seconds left on the resend countdown. It is read and decremented only on the UI thread,
     * inside the scheduled task.
     */
    private int count = 60;

    /**
     * Button label without the seconds suffix, captured once in onCreate so each tick can rebuild
     * the text from it.
     */
    private String originText;

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_confirm"));

        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        originText = (String) tvSendAgain.getText();
        emailTicket = getIntent().getStringExtra("email_ticket");
        // The countdown starts at once because the previous screen only opens this one after an
        // email has been sent.
        startCountDown();
    }


    private void startCountDown() {
        // A new single-thread scheduler is made for each countdown, and the task shuts it down
        // itself when count reaches zero.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The tick fires on the scheduler's thread, so every view change and count update
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick shows the seconds and keeps the button grey and disabled. For
                        // example, the first tick at delay 0 shows "(60s)" and leaves count at 59.
                        // The tick that reads 0 is overwritten straight away below.
                        tvSendAgain.setText(originText + "(" + count + "s)");
                        tvSendAgain.setTextColor(Color.GRAY);
                        tvSendAgain.setEnabled(false);
                        // At zero the plain label, main color and enabled state come back and the
                        // scheduler stops, so the button can be pressed again.
                        if (count == 0) {
                            tvSendAgain.setText(originText);
                            int color;
                            // Context.getColor exists only from API 23 (M); older devices use
                            // Resources.getColor instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                color = getColor(ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_main"));
                            } else {
                                color = getResources().getColor(ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_main"));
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
        // Button handler. The first attempt carries no recaptcha token.
        sendEmail(view,null);
    }

    public void  sendEmail(View view,String recaptchaToken) {
        EmailRegistrationTask emailRegistrationTask = new EmailRegistrationTask();
        // Every request value comes from the launch intent, so a resend repeats the registration
        // request the previous screen made.
        String accessKey = getIntent().getStringExtra("access_key");
        String emailType = getIntent().getStringExtra("email_type");
        emailRegistrationTask.execute(getIntent().getStringExtra("email"),
                getIntent().getStringExtra("pwd"), recaptchaToken, emailType, accessKey, new BasicHttpCallback(EmailRegConfirmActivity.this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> resultMap) {
                        // A response without email_ticket leaves the current ticket and countdown
                        // untouched.
                        if (null != resultMap && resultMap.containsKey("email_ticket")) {
                            emailTicket = (String) resultMap.get("email_ticket");
                            startCountDown();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String errorMsg, Map<String, Object> resultMap) {
                        // Code 200007 with a result map asks for a recaptcha check. A token reruns
                        // this send with that token, while a failed check ends quietly with no
                        // toast.
                        if (code == 200007 && resultMap != null) {
                            //重新人机验证
                            RecaptchaManager.recaptcha(resultMap, new RecaptchaResultCallBack() {
                                @Override
                                public void onSuccess(String token) {
                                    sendEmail(view,token);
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


    public void nextStep(View view) {
        // Checks the ticket together with the email and type; the password is not sent here.
        String email = getIntent().getStringExtra("email");
        String emailType = getIntent().getStringExtra("email_type");
        NetworkUtil.execute(Host.loginHost,
                "/gapi/client/mail.check",
                ParamsBuilder.builder()
                        .newParam("email_ticket", emailTicket)
                        .newParam("email", email)
                        .newParam("email_type", emailType)
                        .build(), new SimpleHttpCallback<User>(User.class, EmailRegConfirmActivity.this) {

                    @Override
                    public void onRequestSuccess(User result) {
                        // A tourist upgrade keeps the current logged-in user rather than the
                        // returned one, after removing the cached tourist access key for this app
                        // id.
                        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
                        if (touristUpgrade) {
                            TouristUtils touristUtils = new TouristUtils();
                            touristUtils.deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                            User user = UserModel.getInstance().getUser();
                            if (user != null) {
                                user.setLoginType(0);
                            }
                            // saveUser is called even when there was no current user.
                            UserModel.getInstance().saveUser(user);
                            CollectionApi.bind(true, 0, 0, "");
                            finishAll();
                            // The user-center and pay flags and payInfo are passed on, so the
                            // bind-success screen gets the same context this flow started with.
                            Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false))
                                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                                    .navigation();
                        } else {
                            // For a new registration the returned user is stored with login type 0
                            // and reported as a registration.
                            result.setLoginType(0);
                            UserModel.getInstance().saveUser(result);
                            CollectionApi.reg(true, 0, 0, "");
                            finishAll();
                            Router.getInstance().build("/emailRegistration/EmailRegSuccess")
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String errorMsg, Map<String, Object> resultMap) {
                        // Each failure is shown and reported on the same CollectionApi channel as
                        // success would be (bind or reg), together with the server code and
                        // message.
                        ToastUtils.showToast(errorMsg);
                        boolean touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
                        if (touristUpgrade) {
                            CollectionApi.bind(false, 0, code, errorMsg);
                        } else {
                            CollectionApi.reg(false, 0, code, errorMsg);
                        }
                    }
                });
    }
}
