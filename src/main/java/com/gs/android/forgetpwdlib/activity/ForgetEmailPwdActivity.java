/*
 * First screen of the email password-reset flow. It loads an image captcha, checks the entered
 * email and captcha, and asks the server to send a reset mail. The captcha response stores
 * imgToken, which must go with the send request so the server can match the typed captcha to its
 * image. On success the email, imgToken, returned email_ticket and captcha go to the confirm
 * screen. A 200007 failure runs a recaptcha challenge and retries with its ticket.
 */
package com.gs.android.forgetpwdlib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.utils.CommonUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class ForgetEmailPwdActivity extends BaseActivity implements View.OnClickListener, GSPopupWindow.ListItemSelectListener, Callback {

    private EditText gsIdEtUser;
    private View gsIdLayoutInputEmail;
    private EditText gsIdEtCaptcha;
    private ImageView gsIdInputCaptchaImg;
    private View gsIdInputCaptchaRefresh;
    /**
     * Server token for the captcha image now on screen. Each reload replaces it, so the typed text
     * must match the latest image.
     */
    private String imgToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_for_email"));
        initView();
        // A captcha is loaded as soon as the layout exists, because sending the mail needs
        // imgToken.
        getCaptcha();
    }

    private void initView() {
        gsIdEtUser = (EditText) findViewById(ResourceUtil.getId(this, "gs_id_et_user"));
        gsIdInputCaptchaRefresh = findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_refresh"));
        // The refresh control stays hidden until the captcha request or the image load fails;
        // onRequestFailed and onError show it.
        gsIdInputCaptchaRefresh.setVisibility(View.INVISIBLE);
        gsIdEtCaptcha = (EditText) findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gsIdInputCaptchaImg = (ImageView) findViewById(ResourceUtil.getId(this, "gs_id_input_captcha_img"));

        gsIdInputCaptchaImg.setOnClickListener(this);
        gsIdInputCaptchaRefresh.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    public void nextStep(View view) {
        // Plain click path, with no recaptcha ticket. The two-argument form is entered again with
        // a ticket once a recaptcha passes.
        nextStep(view, null);
    }

    public void nextStep(final View view, final String ticket) {
        final String email = gsIdEtUser.getText().toString();
        final String captcha = gsIdEtCaptcha.getText().toString();
        // Checks run in this order: empty email, malformed email, empty captcha. The first failure
        // shows its toast and nothing is sent.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }

        if (!CommonUtils.checkEmail(email)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_correct_email")));
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_image_captcha")));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("img_token", imgToken);
        // This email_type value is passed unchanged to the confirm screen, which reuses it for
        // resending and for the mail check.
        params.put("email_type", "1");
        params.put("captcha", captcha);
        // Only a retry after recaptcha carries a ticket; the first attempt leaves the key out.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String path = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, path, params, false, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // A null data body leaves the user on this screen with no message.
                if (data != null) {
                    String emailTicket = (String) data.get("email_ticket");
                    // Passes along every value the confirm screen needs to resend. from_upgrade is
                    // copied from this screen's own intent, so the final success screen can choose
                    // its destination.
                    Router.getInstance().build("/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity")
                            .withString("email", email)
                            .withString("img_token", imgToken)
                            .withString("email_type", "1")
                            .withString("email_ticket", emailTicket)
                            .withString("captcha", captcha)
                            .withBoolean("from_upgrade", getIntent().getBooleanExtra("from_upgrade", false))
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int errorResultCode, String resultMessage, Map<String, Object> data) {
                // 200007: the server asks for a recaptcha check before retrying
                if (errorResultCode == 200007 && data != null) {
                    // The recaptcha result calls nextStep again with the same view, so the fields
                    // are read and checked again before the retried request.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String recaptchaTicket) {
                            nextStep(view, recaptchaTicket);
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


    private void getCaptcha() {
        // The captcha request sends no parameters; the response supplies the image URL to display
        // and the token to send back later.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/img/captcha", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    String img_url = (String) data.get("img_url");
                    imgToken = (String) data.get("img_token");
                    // This activity is the image Callback, so onSuccess or onError below decides
                    // whether the image or the refresh control is visible.
                    ImageLoader.getInstance(ForgetEmailPwdActivity.this).load(img_url).into(gsIdInputCaptchaImg, ForgetEmailPwdActivity.this);
                }
            }

            @Override
            public void onRequestFailed(int errorResultCode, String resultMessage, Map<String, Object> data) {
                gsIdInputCaptchaRefresh.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemSelect(String value) {
    }

    @Override
    public void onClick(View v) {
        // Tapping either the image or the refresh control fetches a new captcha and a new token.
        if (v.equals(gsIdInputCaptchaImg)) {
            getCaptcha();
        } else if (v.equals(gsIdInputCaptchaRefresh)) {
            getCaptcha();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A loaded image removes the refresh control from the layout with GONE, not just hiding
        // it.
        gsIdInputCaptchaRefresh.setVisibility(View.GONE);
        gsIdInputCaptchaImg.setVisibility(View.VISIBLE);
        gsIdInputCaptchaImg.setImageBitmap(bitmap);
    }

    @Override
    public void onError(Exception e) {
        gsIdInputCaptchaRefresh.setVisibility(View.VISIBLE);
        gsIdInputCaptchaImg.setVisibility(View.GONE);
    }
}
