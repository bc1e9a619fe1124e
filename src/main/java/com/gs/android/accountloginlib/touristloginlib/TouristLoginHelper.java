/*
 * Runs the tourist login flow. doTouristLogin shows the confirm dialog with this helper as its
 * listener, and confirm calls touristLogin(null), which posts to the tourist login endpoint. A
 * non-null user is marked with login type 3 and saved, its access key is stored, and the login is
 * reported before the agreement check runs. A failure with code 200007 and data starts a
 * recaptcha, whose ticket feeds a new touristLogin call. Any other failure shows the message as a
 * toast.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.TouristLoginModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

public class TouristLoginHelper implements BSGenerateTouristConfirmDialog.GenerateTouristConfirmListener {

    /**
     * Set only by doTouristLogin, and read by the request callback and the success steps. Calling
     * touristLogin first leaves it null.
     */
    private Activity activity;

    private BSGenerateTouristConfirmDialog bsGenerateTouristConfirmDialog;

    public void doTouristLogin(Activity activity) {
        this.activity = activity;
        bsGenerateTouristConfirmDialog = new BSGenerateTouristConfirmDialog(activity);
        bsGenerateTouristConfirmDialog.setGenerateTouristConfirmListener(this);
        bsGenerateTouristConfirmDialog.show();
    }

    @Override
    public void onGenerateTouristConfirm() {
        touristLogin(null);
    }

    @Override
    public void onGenerateTouristCancel() {

    }

    public void touristLogin(String ticket) {
        // Without a ticket, params stays null, and an empty string counts as no ticket.
        Map<String, String> params = null;
        if (!TextUtils.isEmpty(ticket)) {
            ParamsBuilder paramsBuilder = ParamsBuilder
                    .builder()
                    .newParam("ticket", ticket);
            params = paramsBuilder.build();
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tourist.login", params, new SimpleHttpCallback<User>(User.class, activity) {

            @Override
            public void onRequestSuccess(final User user) {
                // A null user skips every step, including the success report to CollectionApi.
                if (user != null) {
                    // Type 3 is the same value passed to CollectionApi.login on both success and
                    // failure.
                    user.setLoginType(3);
                    UserModel.getInstance().saveUser(user);
                    TouristUtils touristUtils = new TouristUtils();
                    // The access key is saved under the current app id.
                    touristUtils.saveTouristAccessKey(GameModel.getApplicationContext(), GameModel.getAppId(), user.getAccessKey());
                    CollectionApi.login(true, 3, false, 0, "");
                    AgreementTask.check(activity, true, true);
                    new TouristLoginModel(activity).setHasShowSecondLogin();
                    AgreementConstant.isTouristFirstLogin = true;
                }
            }

            @Override
            public void onRequestFailed(final int code, String msg, final Map<String, Object> data) {
                CollectionApi.login(false, 3, false, code, msg);
                // Recaptcha runs only for this code with non-null data. Code 200007 with null data
                // falls through to the toast.
                if (code == 200007 && data != null) {
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            // The retry sends the ticket as a parameter, and if the server answers
                            // 200007 again the recaptcha loop repeats.
                            touristLogin(ticket);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                super.switchLines(hosts, state);
            }
        });
    }

    /**
     * Dismissing the confirm dialog through its dismiss override also closes any select-file child
     * it opened.
     */
    public void onDestroy() {
        if (bsGenerateTouristConfirmDialog != null && bsGenerateTouristConfirmDialog.isShowing()) {
            bsGenerateTouristConfirmDialog.dismiss();
        }
    }
}
