/*
 * Drives an email or account password login screen. initView restores the saved username and any
 * stored password, and initEvent wires watchers that clear the password on each username edit and
 * feed email-suffix suggestions into a GSDrowdownWindow. loginSubmit accepts at most one
 * submission per 3000 ms, validates the input and runs LoginTask. On success it persists the
 * account through saveAccount and the user through UserModel. On failure it may open a
 * BSRevokeRoleDialog whose confirm callback restores the account, or run a recaptcha and resubmit
 * with the token; the dropdown field may be null, so every use of it is null-checked.
 */
package com.gs.android.accountloginlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.model.LoginTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.GSDrowdownWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmailLoginActivity extends BaseActivity implements View.OnClickListener, BSRevokeRoleDialog.DeleteRoleConfirmListener, GSDrowdownWindow.ListItemSelectListener {
    private EditText gsIdEtUsername;
    private EditText gsIdEtPwd;
    private CheckBox gsIdRembPwd;
    /**
     * Suggestion list under the username field; it is set to null on the 9966 and 0914 platforms
     * after setup, so every later use checks for null and those platforms never show it.
     */
    private GSDrowdownWindow gsDrowdownWindow;
    private TextView gsIdFindPwd;
    private List<String> historyAccounts;
    private ImageView gsIdEtUsernameClear;
    private View gsIdEtPwdClear;
    private ImageView gsIdEtUsernameDropdown;
    /**
     * Minimum gap in milliseconds between accepted login submissions; lastTime holds the time of
     * the last accepted one and starts at 0, so the first tap always passes.
     */
    private static final long DEFAULT_TIME = 3000L;
    private long lastTime = 0L;
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_login"));
        // initView runs before initEvent so that filling in the saved username does not fire the
        // username watcher, which would otherwise wipe the restored password and untick
        // remember-password.
        initView();
        initEvent();
    }

    private void initView() {
        gsIdEtUsername = findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        // On the 8877 and 0914 platforms the username hint is replaced with a different string
        // resource.
        if (GameModel.getCurrentPlatform().is8877PlatForm() || GameModel.getCurrentPlatform().is0914PlatForm()) {
            gsIdEtUsername.setHint(ResourceUtil.getStringId(this, "gs_string_input_xm_account"));
        }
        gsDrowdownWindow = (GSDrowdownWindow) findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        gsIdFindPwd = (TextView) findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));
        gsIdEtPwd = (EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        gsIdEtUsernameClear = (ImageView) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtUsernameDropdown = (ImageView) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gsIdEtUsernameDropdown.setOnClickListener(this);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));
        gsIdRembPwd = (CheckBox) findViewById(ResourceUtil.getId(mContext, "gs_id_remb_pwd"));
        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setListItemSelectListener(this);
        }
        SimpleDataModel model = new SimpleDataModel(this);
        gsIdEtUsernameDropdown.setVisibility(View.GONE);
        gsIdEtUsernameClear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));
        gsIdFindPwd.setText(ResourceUtil.getStringId(this, "gs_string_forget_pwd"));
        String username = model.getUsername();
        String pwd = model.getPd();

        if (!TextUtils.isEmpty(username)) {
            gsIdEtUsername.setText(username);
            gsIdEtUsernameClear.setVisibility(View.VISIBLE);
        }
        // A non-empty stored password re-checks the remember box; an empty stored password leaves
        // the field blank and the box unchecked.
        if (!TextUtils.isEmpty(pwd)) {
            gsIdEtPwd.setText(pwd);
            gsIdEtPwdClear.setVisibility(View.VISIBLE);
            gsIdRembPwd.setChecked(true);
        }

        // Dropping the reference after the listener was registered turns suggestions off for these
        // platforms, and all later code skips the window when it is null.
        if (GameModel.getCurrentPlatform().is9966PlatForm() || GameModel.getCurrentPlatform().is0914PlatForm()) {//9966   0914没有历史弹框
            gsDrowdownWindow = null;
        }
    }

    private void initEvent() {
        List<String> emailSuffixList = new ArrayList<>();
        gsIdEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME next action hides the clear icon and the suggestions; returning false
                // lets the default next-field handling still run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        gsIdEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String usernameText = gsIdEtUsername.getText().toString();
                // Any username edit invalidates the password, so it is cleared and
                // remember-password is unticked; this also fires when onItemSelect rewrites the
                // field.
                gsIdEtPwd.setText("");
                gsIdRembPwd.setChecked(false);
                if (usernameText.length() > 0) {
                    String zswText = "";
                    String suffixText = "";
                    // The shared list is reused across calls and rebuilt on every change.
                    emailSuffixList.clear();
                    if (usernameText.contains("@")) {
                        // Splits at the first "@": zswText is the part before it and suffixText
                        // starts at the "@". For "tom@a" these are "tom" and "@a", and configured
                        // entries containing "@a", such as "@a.com", become suggestions.
                        zswText = usernameText.substring(0, usernameText.indexOf("@"));
                        suffixText = usernameText.substring(usernameText.indexOf("@"));
                        if (GameModel.sdkConfig != null) {
                            List<String> list = GameModel.sdkConfig.getConfigEmailList();
                            for (String content : list) {
                                if (content.contains(suffixText)) {
                                    emailSuffixList.add(content);
                                }
                            }
                        }
                    } else {
                        zswText = usernameText;
                    }
                    // Only the displayed prefix is shortened, so "abcdefghij" shows as
                    // "abcdefgh..."; onItemSelect rebuilds the address from the real field text.
                    if (zswText.length() > 8) {
                        zswText = zswText.substring(0, 8) + "...";
                    }
                    if (emailSuffixList.size() == 0 && usernameText.contains("@")) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else if (emailSuffixList.size() == 0 && !usernameText.contains("@")) {
                        if (GameModel.sdkConfig != null) {
                            List<String> list = GameModel.sdkConfig.getConfigEmailList();
                            emailSuffixList.addAll(list);
                        }
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(zswText, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(suffixText)) {
                            if (gsDrowdownWindow != null) {
                                gsDrowdownWindow.setVisibility(View.GONE);
                            }
                        } else {
                            if (gsDrowdownWindow != null) {
                                gsDrowdownWindow.setData(zswText, emailSuffixList);
                                gsDrowdownWindow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gsIdEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (gsIdEtPwd.getText().length() > 0) {
                    gsIdEtPwdClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtPwdClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the suggestion list; it takes a View so it can serve as a click handler.
     */
    public void rootClicked(View view) {
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 邮箱注册
     */
    public void register(View view) {
        try {
            // A navigation failure is only logged, which leaves the user on this screen.
            Router.getInstance().build("/emailRegistration/EmailRegistrationActivity").navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码
     */
    public void forgetPwd(View view) {
        try {
            Router.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void loginSubmit(View view) {
        // A plain tap submits without a recaptcha token.
        loginSubmit(view,null);
    }

    /**
     * Checks run in order: a non-empty username, a non-empty password, and on the 0914 platform no
     * "@" in the username. Each failed check shows a toast and returns without a request, but
     * still counts toward the 3000 ms gate because lastTime is set first. The token is null on a
     * first try and holds the recaptcha result on a retry, and a retry passes through the same
     * gate.
     */
    public void loginSubmit(View view,String token) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater: with lastTime at 10000, a call at 13000 is ignored
        // and a call at 13001 proceeds.
        if (currentTime - lastTime > DEFAULT_TIME) {
            lastTime = currentTime;
            final String username = gsIdEtUsername.getText().toString();
            final String pwd = gsIdEtPwd.getText().toString();
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showToast(GameModel.getCurrentPlatform().getLoginTip(EmailLoginActivity.this));
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
                return;
            }
            //0914登录账号不允许输入@字符
            if (GameModel.getCurrentPlatform().is0914PlatForm()) {
                if (username.contains("@")) {
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_login_account_format_error_toast")));
                    return;
                }
            }

            new LoginTask().execute(username, pwd,token,new SimpleHttpCallback<User>(User.class, this) {
                @Override
                public void onRequestSuccess(User result) {
                    if (result != null) {
                        // The login type is 0 when the username contains "@" and 6 otherwise; the
                        // failure report below uses the same rule.
                        if (username.contains("@")) {
                            result.setLoginType(0);
                        } else {
                            result.setLoginType(6);
                        }
                        // With remember unticked an empty password is stored, so the next initView
                        // leaves the password field blank and the box unchecked.
                        if (gsIdRembPwd.isChecked()) {
                            saveAccount(EmailLoginActivity.this, username, pwd);
                        } else {
                            saveAccount(EmailLoginActivity.this, username, "");
                        }
                        // Statistics are reported before the user is saved and the agreement check
                        // runs.
                        CollectionApi.login(true, result.getLoginType(), false, 0, "");
                        UserModel.getInstance().saveUser(result);
                        AgreementTask.check(EmailLoginActivity.this, false, false);
                    }
                }

                @Override
                public void onRequestFailed(int status_code, String message, Map<String, Object> data) {
                    CollectionApi.login(false, username.contains("@") ? 0 : 6, false, status_code, message);
                    // Status 800011 with both uid and access_key opens the revoke dialog; if
                    // either key is missing, control falls through to the plain toast.
                    if (status_code == 800011 && data != null
                            && data.containsKey("uid") && data.containsKey("access_key")) {
                        // The uid arrives as a Double, so it is cast and truncated to long before
                        // it becomes text: 12345.0 becomes "12345" rather than "12345.0".
                        Double uid = (Double) data.get("uid");
                        String accessKey = (String) data.get("access_key");
                        long longUid=(long)uid.doubleValue();
                        BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(EmailLoginActivity.this, true, String.valueOf(longUid), accessKey);
                        bsRevokeRoleDialog.setConfirmListener(EmailLoginActivity.this);
                        bsRevokeRoleDialog.show();
                    } else if(status_code==200007 && data!=null){//需要验证码
                        //验证码
                        RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                            @Override
                            public void onSuccess(String token) {
                                loginSubmit(view,token);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }else {
                        ToastUtils.showToast(message);
                    }
                }
            });
        }
    }

    @Override
    public void onRevokeRoleConfirm(String uid, final String accessKey) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder().newParam("access_key", accessKey).newParam("uid", uid).build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User result) {
                if (result != null) {
                    // The login type here is read from the current field text, not from the
                    // username that was submitted.
                    if (gsIdEtUsername.getText().toString().contains("@")) {
                        result.setLoginType(0);
                    } else {
                        result.setLoginType(6);
                    }
                    result.setAccessKey(accessKey);
                    UserModel.getInstance().saveUser(result);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(EmailLoginActivity.this, "gs_string_revoke_account_success")));
                    finishAll();
                    try {
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onRequestFailed(int status_code, String message, Map<String, Object> data) {
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {

    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against the three views registered as click listeners in
        // initView.
        if (v.equals(gsIdEtUsernameClear)) {
            gsIdEtUsername.setText("");
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
        } else if (v.equals(gsIdEtPwdClear)) {
            // The clear icon is hidden directly here, although the password watcher also hides it
            // once the text is empty.
            gsIdEtPwd.setText("");
            gsIdEtPwdClear.setVisibility(View.GONE);
        } else if (v.equals(gsIdEtUsernameDropdown)) {
            // History accounts replace the window's data only when present; the window is shown
            // either way, with whatever data it last held.
            if (historyAccounts != null && historyAccounts.size() > 0) {
                if (gsDrowdownWindow != null) {
                    gsDrowdownWindow.setData("", historyAccounts);
                }
            }
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemSelect(String text) {
        String username = gsIdEtUsername.getText().toString();
        if (username.contains("@")) {
            String zswText = username.substring(0, username.indexOf("@"));
            gsIdEtUsername.setText(zswText + text);
        } else {
            gsIdEtUsername.setText(username + text);
        }
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Stores the account and password through SimpleDataModel, the same store that initView reads;
     * an empty pwd overwrites any stored password.
     */
    public void saveAccount(Context context, String account, String pwd) {
        SimpleDataModel dataModel = new SimpleDataModel(context);
        dataModel.saveUsername(account);
        dataModel.savePd(pwd);
    }
}
