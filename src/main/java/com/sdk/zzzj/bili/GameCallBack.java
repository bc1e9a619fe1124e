/*
 * Receives the results of SDK operations through GSCallback and relays each one to the game by
 * calling BSGameSdkCallBack.callback with an event name, a numeric code and a string payload,
 * usually JSON built from the arguments. Failure handlers pass 200, except the login and user-info
 * failures, which pass 10032 with a fixed payload; the remaining calls pass 10010. Login success
 * and the login and user-info failures also write the shared islogin flag on
 * BSGameSdkCenter.sharedInstance. Share results also show a toast whose text depends on
 * BSGameSdkCenter.languageType.
 */
package com.sdk.zzzj.bili;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.utils.LogUtils;
import com.komoe.fgusgp.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GameCallBack implements GSCallback {
    public static String LOG_TAG = "Finalgear";
    private static String TAG = "GameCallBack";

    /**
     * Marks the session as logged in before anything else, then copies the login Bundle into JSON
     * for the "Login" event. A missing nickname, expire_times or refresh_token becomes an empty
     * string, but uid, username and access_token are put unchanged. org.json removes a key whose
     * value is null, so those three keys can be absent from the payload. The callback sits after
     * the catch, so the event is still sent if a put throws.
     */
    public void onLoginSuccess(Bundle info) {
        BSGameSdkCenter.sharedInstance.islogin = true;
        // only the keys are logged so that tokens stay out of the log
        Log.d(LOG_TAG, "onSuccess 登录成功" + " + loginCallBackInfo = " + info.keySet());
        String uid = info.getString("uid");
        String username = info.getString("username");
        String accesstoken = info.getString("access_token");
        String expiretimes = info.getString("expire_times");
        String refreshToken = info.getString("refresh_token");
        // Bundle.getInt returns 0 when login_type is absent, so the JSON then holds "0". A value
        // of 2 is sent as the string "2", not as a number.
        String loginType = info.getInt("login_type") + "";
        String nickName = info.getString("nickname");
        if (nickName == null) {
            nickName = "";
        }
        if (expiretimes == null) {
            expiretimes = "";
        }
        if (refreshToken == null) {
            refreshToken = "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("access_token", accesstoken);
            jsonObject.put("expire_times", expiretimes);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("nickname", nickName);
            jsonObject.put("login_type", loginType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("Login", 10010, jsonObject.toString());
    }

    /**
     * Sends a fixed payload on the "nologin" event. The error code and message reach only the
     * LogUtils debug log, not the game.
     */
    public void onLoginFailure(int errorCode, String errorMessage) {
        Log.d(TAG, "onLoginFailure: 登录失败");
        BSGameSdkCenter.sharedInstance.islogin = false;

        BSGameSdkCallBack.callback("nologin", 10032, "abc");
        LogUtils.d("onFailed\nErrorCode : " + errorCode + "\nErrorMessage : " + errorMessage);
    }

    /**
     * Does the same conversion as onLoginSuccess, plus last_login_time, which is written under the
     * camel-case key lastLoginTime. Unlike login success, it leaves islogin unchanged.
     */
    public void onGetUserInfoSuccess(Bundle data) {


        String uid = data.getString("uid");
        String username = data.getString("username");
        String nickname = data.getString("nickname");
        String accesstoken = data.getString("access_token");
        String expiretimes = data.getString("expire_times");
        String refreshToken = data.getString("refresh_token");
        String lastLoginTime = data.getString("last_login_time");
        String loginType = data.getInt("login_type") + "";
        if (nickname == null) {
            nickname = "";

        }
        if (expiretimes == null) {
            expiretimes = "";

        }
        if (refreshToken == null) {
            refreshToken = "";

        }
        if (lastLoginTime == null) {
            lastLoginTime = "";

        }
        LogUtils.d(data.keySet().toString());
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("nickname", nickname);
            jsonObject.put("access_token", accesstoken);
            jsonObject.put("expire_times", expiretimes);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("lastLoginTime", lastLoginTime);
            jsonObject.put("login_type", loginType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("GetUserInfo", 10010, jsonObject.toString());
    }

    /**
     * Clears islogin and reports on the same "GetUserInfo" event name as the success path, so the
     * game tells the two apart only by the code 10032 and the fixed payload.
     */
    public void onGetUserInfoFailure(int errorCode, String errorMessage) {
        BSGameSdkCenter.sharedInstance.islogin = false;
        BSGameSdkCallBack.callback("GetUserInfo", 10032, "abc");
        LogUtils.d("onFailed\nErrorCode : " + errorCode + "\nErrorMessage : " + errorMessage);

    }

    /**
     * Builds exactly the same fields and JSON keys as onGetUserInfoSuccess, but sends them on the
     * "bind" event.
     */
    public void onUserUpgrade(Bundle data) {
        LogUtils.d("bind-onSuccess");


        String uid = data.getString("uid");
        String username = data.getString("username");
        String nickname = data.getString("nickname");
        String accesstoken = data.getString("access_token");
        String expiretimes = data.getString("expire_times");
        String refreshToken = data.getString("refresh_token");
        String lastLoginTime = data.getString("last_login_time");
        String loginType = data.getInt("login_type") + "";
        if (nickname == null) {
            nickname = "";

        }
        if (expiretimes == null) {
            expiretimes = "";

        }
        if (refreshToken == null) {
            refreshToken = "";

        }
        if (lastLoginTime == null) {
            lastLoginTime = "";

        }
        LogUtils.d(data.keySet().toString());
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("nickname", nickname);
            jsonObject.put("access_token", accesstoken);
            jsonObject.put("expire_times", expiretimes);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("lastLoginTime", lastLoginTime);
            jsonObject.put("login_type", loginType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("bind", 10010, jsonObject.toString());
    }

    /**
     * The JSON holding both trade numbers is only written to the log. The game receives the plain
     * string "success", so the trade numbers do not reach it through this handler.
     */
    public void onPaySuccess(String outTradeNo, String bsTradeNo) {
        Log.d(LOG_TAG, "onPaySuccess");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bs_trade_no", bsTradeNo);
            jsonObject.put("out_trade_no", outTradeNo);
            Log.d(LOG_TAG, jsonObject.toString());
            BSGameSdkCallBack.callback("Pay", 10010, "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Wraps the SDK error in a JSON payload with the keys message and code. A null errorMsg leaves
     * the message key out, and the code is kept as a number.
     */
    public void onPayFailure(int errorCode, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", errorMsg);
            jsonObject.put("code", errorCode);
            BSGameSdkCallBack.callback("Pay", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        LogUtils.d("onLogout");
        BSGameSdkCallBack.callback("Logout", 10010, "onLogout");

    }



    @Override
    public void onShareSuccess(int shareType, String content) {
        Log.d(LOG_TAG, "onShareSuccess = " + shareType + "" + content);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shareMsg", content);
            jsonObject.put("shareType", shareType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("twitterShare", 10010, jsonObject.toString());
        Toast.makeText(UnityPlayer.currentActivity, getShareLanguage(0), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFailure(int shareType, int errorCode, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", msg);
            jsonObject.put("code", errorCode);
            jsonObject.put("shareType", shareType);
            BSGameSdkCallBack.callback("twitterShare", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(UnityPlayer.currentActivity, getShareLanguage(1),  Toast.LENGTH_SHORT).show();

    }
    /**
     * Picks a string resource by BSGameSdkCenter.languageType and by type. Language values 0, 1
     * and 2 select the _EN, _TR and _CH resources, and type 0 means success while any other type
     * means failure. For example, languageType 1 with type 1 reads share_failure_TR. Any other
     * languageType leaves msg as "", so the toast appears with no text.
     */
    private String getShareLanguage(int type) {
        String msg = "";
        switch (BSGameSdkCenter.languageType) {

            case 0:
                if (type == 0) {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_success_EN);
                } else {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_failure_EN);
                }
                break;
            case 1:
                if (type == 0) {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_success_TR);
                } else {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_failure_TR);
                }
                break;
            case 2:
                if (type == 0) {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_success_CH);
                } else {
                    msg = UnityPlayer.currentActivity.getString(R.string.share_failure_CH);
                }
                break;
        }
        return msg;
    }

    public void onSwitchAccount() {

    }


    @Override
    public void onQueryHistoryOrdersSuccess(String rspJS, String nextPageToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orders", rspJS);
            jsonObject.put("nextPageToken", nextPageToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("queryHistoryOrders", 10010, jsonObject.toString());


    }

    @Override
    public void onQueryHistoryOrdersFailure(int errorCode, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", errorMessage);
            jsonObject.put("code", errorCode);
            BSGameSdkCallBack.callback("queryHistoryOrders", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGameTermsSuccess(boolean b) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", "onGameTermsSuccess");
            jsonObject.put("code", 0);
            BSGameSdkCallBack.callback("showGameTerms", 10010, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameTermsRefuse(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", "onGameTermsRefuse" + msg);
            jsonObject.put("code", code);
            BSGameSdkCallBack.callback("showGameTerms", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGameTermsIgnore() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", "onGameTermsIgnore");
            jsonObject.put("code", 0);
            BSGameSdkCallBack.callback("showGameTerms", 10010, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onAccountInvalid() {
        Log.d(TAG, "onAccountInvalid: ");
        BSGameSdkCallBack.callback("AccountInvalid", 10010, "");
    }
    @Override
    public void onQueryExchangeProductsSuccess(List<String> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Products", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("queryExchangeProducts", 10010, jsonObject.toString());
    }
    @Override
    public void onQueryExchangeProductsFailure(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", msg);
            jsonObject.put("code", code);
            BSGameSdkCallBack.callback("queryExchangeProducts", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onReceiveExchangeProductSuccess(String product_id, String out_trade_no, String trade_no) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", product_id);
            jsonObject.put("out_trade_no", out_trade_no);
            jsonObject.put("trade_no", trade_no);
            BSGameSdkCallBack.callback("receiveExchangeProduct", 10010, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onReceiveExchangeProductFailure(int code, String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", str);
            jsonObject.put("code", code);
            BSGameSdkCallBack.callback("receiveExchangeProduct", 200, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Products", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("products", 10010, jsonObject.toString());
    }
    @Override
    public void queryProductSkuDetailsFail(int i, String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", i);
            jsonObject.put("message", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BSGameSdkCallBack.callback("products", 200, jsonObject.toString());
    }

}
