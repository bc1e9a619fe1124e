/*
 * Lets the signed-in user revoke their account after typing a confirmation keyword that must match
 * a localized string resource. Submitting sends the user's access key and uid to the revoke
 * endpoint on the login host. On success the local user is cleared, finishAll is called and the
 * host is told the account is invalid; on failure the server message is shown as a toast.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.Map;

public class UserCenterDeleteRoleActivity extends BaseActivity {


     private EditText gsAccountDeleteKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_role_delete"));
        gsAccountDeleteKey = findViewById(ResourceUtil.getId(this, "gs_account_delete_key"));
    }

    public void back(View view) {
        finish();
    }

    public void submit(View view) {
        String str = gsAccountDeleteKey.getText().toString();
        // The comparison is exact and case-sensitive with no trimming, so a trailing space fails
        // it and the prompt toast is shown again.
        if (!str.equals(getString(ResourceUtil.getStringId(this, "gs_string_delete_role_keyword")))) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_revoke_apply")));
            return;
        }
        User user = UserModel.getInstance().getUser();
        // With no signed-in user there is nothing to revoke, so the tap is ignored silently with
        // no toast.
        if (user == null) {
            return;
        }
        NetworkUtil.execute(Host.loginHost,"/gapi/client/revoke.account", ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .newParam("cp_uid",user.getUid())
                .build(),new BasicHttpCallback(this){

            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                // The user is cleared before onAccountInvalid fires, so UserModel no longer holds
                // the revoked user when the host is notified.
                UserModel.getInstance().clearUser();
                // The outer activity is named explicitly because a plain this inside the anonymous
                // callback refers to the callback, not a Context.
                ToastUtils.showToast(getString(ResourceUtil.getStringId(UserCenterDeleteRoleActivity.this,"gs_string_revoke_success")));
                finishAll();
                GSCallbackHelper.onAccountInvalid();
            }

            @Override
            public void onRequestFailed(int i, String msg, Map<String, Object> map) {
                ToastUtils.showToast(msg);
            }
        });
    }

}
