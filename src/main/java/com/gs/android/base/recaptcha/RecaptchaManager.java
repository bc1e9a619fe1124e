/*
 * Starts a human-verification page and relays its outcome. The map-based entry checks a server
 * response for a Base64 redirect URL and a numeric layout code, maps the code to a window size and
 * hands off to the URL-based entry. Any failed check logs a coded event, shows a failure toast and
 * calls onFail. The URL-based entry registers a wrapping callback with RecaptchaCallBackManager
 * before routing to a page sized by the window type.
 */
package com.gs.android.base.recaptcha;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.Base64;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.Map;

public class RecaptchaManager {


    public static void recaptcha(Map<String, Object> data, RecaptchaResultCallBack callBack) {
        if (data != null && data.containsKey("redirect_url")) {
            String redirect_url = (String) data.get("redirect_url");
            // The layout code is cast to Double, so a value of any other type throws
            // ClassCastException here.
            Double type = (Double) data.get("webview_layout");
            if (type != null && redirect_url != null && !TextUtils.isEmpty(redirect_url)) {
                String urlString = Base64.decodeToString(redirect_url);
                if (!TextUtils.isEmpty(urlString)) {
                    // Defaults to SMALL, so a code other than 0, 1 or 2 (say 5) still opens the
                    // small window; intValue truncates, so 1.7 maps to MIDDLE.
                    RecaptchaWindType windType = RecaptchaWindType.SMALL;
                    if (type.intValue() == 0) {
                        windType = RecaptchaWindType.SMALL;
                    }
                    if (type.intValue() == 1) {
                        windType = RecaptchaWindType.MIDDLE;
                    }
                    if (type.intValue() == 2) {
                        windType = RecaptchaWindType.MAX;
                    }
                    // Codes 10000 to 10005 mark each step of the flow; 10003 records that the
                    // window is about to open.
                    CollectionApi.login(false, -1, false, 10003, "show recaptcha wind,type is " + type);
                    recaptcha(urlString, windType, callBack);
                    // Returning here skips the toast and onFail below, which run only for the
                    // three rejected-input branches.
                    return;
                } else {
                    CollectionApi.login(false, -1, false, 10002, "url decode fail");
                }
            } else {
                CollectionApi.login(false, -1, false, 10001, "url is null");
            }
        } else {
            CollectionApi.login(false, -1, false, 10000, "data is null or data not contains url");
        }
        // The null check avoids a NullPointerException when GameModel holds no application context
        // yet.
        if (GameModel.getApplicationContext() != null) {
            ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
        }
        if (callBack != null) {
            callBack.onFail();
        }
    }

    /**
     * Registers the wrapping callback before opening the page; a callback from an earlier call is
     * replaced, so only the latest request receives a result.
     */
    public static void recaptcha(String url, RecaptchaWindType type, RecaptchaResultCallBack callBack) {

        RecaptchaCallBackManager.setRecaptchaResultCallBack(new RecaptchaResultCallBack() {

            @Override
            public void onSuccess(String code) {
                CollectionApi.login(true, -1, false, 10004, "recaptcha success");
                if (callBack != null) {
                    callBack.onSuccess(code);
                }
                LogUtils.d("RecaptchaCallBackManager", "onSuccess");
            }

            @Override
            public void onFail() {
                // Failure handling is posted to the main looper, so the toast and the caller's
                // onFail run on the UI thread; onSuccess instead runs on whichever thread reports
                // it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (GameModel.getApplicationContext() != null) {
                            ToastUtils.showToast(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(GameModel.getApplicationContext(), "gs_string_recaptcha_failed")));
                        }
                        CollectionApi.login(false, -1, false, 10005, "recaptcha failed");
                        if (callBack != null) {
                            callBack.onFail();
                        }
                        LogUtils.d("RecaptchaCallBackManager", "onFail");
                    }
                });
            }
        });

        //打开人机验证
        String actRoute = "/web/RecaptchaActivitySmall";
        // SMALL and any unlisted value keep the small route set above.
        switch (type){
            case MIDDLE:
                actRoute = "/web/RecaptchaActivityMiddle";
                break;
            case MAX:
                actRoute = "/web/RecaptchaActivityMax";
                break;
            default:
                break;
        }
        // The decoded URL is handed to the routed page as the url extra.
        Router.getInstance().build(actRoute)
                .withString("url", url)
                .navigation();

    }
}
