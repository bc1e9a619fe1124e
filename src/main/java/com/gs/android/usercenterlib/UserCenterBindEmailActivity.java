/*
 * Binds the current tourist account to an email or phone login. Typing in the username field
 * filters the configured email suffixes into a dropdown, and onItemSelect rebuilds the address
 * from the typed prefix plus the chosen entry. bindSubmit checks both fields and sends them with
 * the current access key through PlatformBindTask. On success it drops the cached tourist key and
 * saves the returned user with login type 0 for input containing '@' and 6 otherwise. It then
 * reports the result and opens the success page. The from_user_center, from_pay and payInfo extras
 * this page received are passed on to the registration and success pages.
 */
package com.gs.android.usercenterlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.usercenterlib.model.PlatformBindTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 绑定邮箱账号页面
 *
 */
public class UserCenterBindEmailActivity extends BaseActivity
        implements View.OnClickListener, GSDrowdownWindow.ListItemSelectListener {

    private EditText gsIdEtPwd;
    private EditText gsIdEtUsername;
    private ImageView gsIdEtUsernameClear;
    private ImageView gsIdEtUsernameDropdown;
    private GSDrowdownWindow gsDrowdownWindow;
    private List<String> historyAccounts;
    private TextView gsIdFindPwd;
    private View gsIdEtPwdClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_email"));
        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gsIdEtUsername = (EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username"));
        gsDrowdownWindow = (GSDrowdownWindow) findViewById(ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));
        gsIdFindPwd = (TextView) findViewById(ResourceUtil.getId(mContext, "gs_id_find_pwd"));
        gsIdEtPwd = (EditText) findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd"));
        gsIdEtUsernameClear = (ImageView) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_clear"));
        // The clear button starts hidden; the username watcher shows it once the field has text.
        gsIdEtUsernameClear.setVisibility(View.GONE);
        gsIdEtUsernameDropdown = (ImageView) findViewById(ResourceUtil.getId(mContext, "gs_id_et_username_dropdown"));
        gsIdEtUsernameDropdown.setOnClickListener(this);
        gsIdEtPwdClear = findViewById(ResourceUtil.getId(mContext, "gs_id_et_pwd_clear"));
        gsIdEtUsernameClear.setOnClickListener(this);
        gsIdEtPwdClear.setOnClickListener(this);

        gsDrowdownWindow.setListItemSelectListener(this);
        gsIdEtUsernameDropdown.setVisibility(View.GONE);
        gsIdEtUsernameClear.setImageResource(ResourceUtil.getDrawableId(mContext, "gs_close"));
        gsIdFindPwd.setText(ResourceUtil.getStringId(this,"gs_string_forget_pwd"));
    }
    private void initEvent() {
        // Reused across keystrokes: it is cleared at the start of each non-empty change, then
        // refilled with the suffixes to offer.
        final List<String> emailSuffixList = new ArrayList<>();
        gsIdEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moving to the next field hides the clear button and the suggestions. Returning
                // false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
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
                String username = gsIdEtUsername.getText().toString();
                if (username.length() > 0) {
                    emailSuffixList.clear();
                    String username_prefix = "";
                    String suffix = "";
                    // Splits at the first '@'. For example, "abc@gm" gives prefix "abc" and suffix
                    // "@gm", and every configured entry containing "@gm", such as "@gmail.com", is
                    // kept.
                    if (username.contains("@")) {
                        username_prefix = username.substring(0, username.indexOf("@"));
                        suffix = username.substring(username.indexOf("@"));
                        if (null != GameModel.sdkConfig) {
                            for (String item : GameModel.sdkConfig.getConfigEmailList()) {
                                if (item.contains(suffix)) {
                                    emailSuffixList.add(item);
                                }
                            }
                        }
                    } else {
                        username_prefix = username;
                    }
                    // The prefix is shortened for the dropdown only, so "abcdefghij" becomes
                    // "abcdefgh..."; the field text is untouched.
                    if (username_prefix.length() > 8) {
                        username_prefix = username_prefix.substring(0, 8) + "...";
                    }
                    if (emailSuffixList.size() == 0 && username.contains("@")) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    } else if (emailSuffixList.size() == 0 && !username.contains("@")) {
                        if (null != GameModel.sdkConfig) {
                            emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        gsDrowdownWindow.setData(username_prefix, emailSuffixList);
                        gsDrowdownWindow.setVisibility(View.VISIBLE);
                    } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(suffix)) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    } else {
                        gsDrowdownWindow.setData(username_prefix, emailSuffixList);
                        gsDrowdownWindow.setVisibility(View.VISIBLE);
                    }
                    // Any non-empty text shows the clear button, whatever happened to the
                    // dropdown.
                    gsIdEtUsernameClear.setVisibility(View.VISIBLE);
                } else {
                    gsIdEtUsernameClear.setVisibility(View.GONE);
                    gsDrowdownWindow.setVisibility(View.GONE);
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
                if ((gsIdEtPwd.getText()).length() > 0) {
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
     * Public with a View parameter so the layout can bind it as a click handler; a tap on the
     * background dismisses the suggestions.
     */
    public void rootClicked(View view) {
        gsDrowdownWindow.setVisibility(View.GONE);
    }

    public void back(View view) {
        finish();
    }

    /**
     * With no stored user nothing happens, because the registration page is given this user's
     * access key.
     */
    public void register(View view) {
        User user = UserModel.getInstance().getUser();
        if (user == null) return;
        String access_key = user.getAccessKey();
        Router.getInstance()
                .build("/emailRegistration/EmailRegistrationActivity")
                .withBoolean("touristUpgrade", true)
                .withString("access_key", access_key)
                .withBoolean("from_user_center",getIntent().getBooleanExtra("from_user_center",false))
                .withBoolean("from_pay",getIntent().getBooleanExtra("from_pay",false))
                .withBundle("payInfo",getIntent().getBundleExtra("payInfo"))
                .navigation();
    }

    public void bindSubmit(View view) {

        final String username = gsIdEtUsername.getText().toString();
        String password = gsIdEtPwd.getText().toString();
        // Email is checked before password, so when both are empty only the email prompt appears.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        User usr = UserModel.getInstance().getUser();

        // With no stored user an empty access key is sent, and the server reply decides the
        // outcome.
        new PlatformBindTask().execute(username, password, usr != null ? usr.getAccessKey() : "",
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        //删除游客缓存账号
                        new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                        // The login type is chosen from the input text. Anything containing '@' is
                        // saved as email (0), and everything else as phone (6), matching the
                        // legend used on the user-center page.
                        if (username.contains("@")) {
                            user.setLoginType(0);
                        } else {
                            user.setLoginType(6);
                        }
                        UserModel.getInstance().saveUser(user);
                        // Reports a successful bind with the login type, a zero code and an empty
                        // message. The failure path reports the same fields with the server code
                        // and message.
                        CollectionApi.bind(true,user.getLoginType(),0,"");
                        // finishAll runs before routing. The success page gets the same
                        // from_user_center, from_pay and payInfo extras this page was opened with,
                        // which default to false, false and null.
                        finishAll();
                        Router.getInstance()
                                .build("/userCenter/UserCenterBindSuccessActivity")
                                .withBoolean("from_user_center",getIntent().getBooleanExtra("from_user_center",false))
                                .withBoolean("from_pay",getIntent().getBooleanExtra("from_pay",false))
                                .withBundle("payInfo",getIntent().getBundleExtra("payInfo"))
                                .navigation();
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        // On failure, the reported type is derived from the input the same way as
                        // on success.
                        CollectionApi.bind(false,(username.contains("@")) ? 0:6,code,message);
                        //绑定角色冲突
                        if (code == 800027) {
                            final BSMessageDialog bsMessageDialog = new BSMessageDialog(mContext, false);
                            bsMessageDialog.setMessage(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict")));
                            bsMessageDialog.setBtnOkText(getString(ResourceUtil.getStringId(mContext, "gs_string_bind_email_role_conflict_ok")));
                            bsMessageDialog.show();
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    public void forgetPwd(View view) {
        Router.getInstance().build("/forgetPwd/ForgetPwdActivity")
                .withBoolean("from_upgrade",true)
                .navigation();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(gsIdEtUsernameClear)) {
            // Setting empty text also runs the username watcher, which hides the clear button.
            gsIdEtUsername.setText("");
            gsDrowdownWindow.setVisibility(View.GONE);
        } else if (v.equals(gsIdEtPwdClear)) {
            gsIdEtPwd.setText("");
            gsIdEtPwdClear.setVisibility(View.GONE);
        } else if (v.equals(gsIdEtUsernameDropdown)) {
            // When the history is null or empty, setData is skipped but the window is still made
            // visible.
            if (null != historyAccounts && historyAccounts.size() > 0) {
                gsDrowdownWindow.setData("", historyAccounts);
            }
            gsDrowdownWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelect(String itemData) {
        String username = gsIdEtUsername.getText().toString();
        String username_prefix = "";
        if (username.contains("@")) {
            username_prefix = username.substring(0, username.indexOf("@"));
        } else {
            username_prefix = username;
        }
        username = username_prefix + itemData;
        gsIdEtUsername.setText(username);
        // Moves the cursor to the end so typing continues after the inserted suffix.
        gsIdEtUsername.setSelection(gsIdEtUsername.getText().toString().length());
        // setText reruns the watcher, which may reopen the window. Hiding it afterwards ensures a
        // selection always closes it.
        gsDrowdownWindow.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, the password field is emptied. The null
        // check guards against the field not being bound.
        super.onNewIntent(intent);
        //清除密码
        if(gsIdEtPwd!=null)
            gsIdEtPwd.setText("");
    }
}
