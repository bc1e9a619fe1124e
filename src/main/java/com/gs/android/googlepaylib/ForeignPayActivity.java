/*
 * Runs one Google Play purchase described by the "payInfo" bundle, then closes. onCreate checks
 * that a user is logged in and that the bundle's uid matches that user. startPay checks Play
 * services and queries the product price. addPayOrder creates a server order. doGooglePay launches
 * billing and maps its result code to onSuccess or onFailure. Each outcome reports through
 * GSCallbackHelper and finishes the activity, and CollectionApi records events along the way. The
 * trade numbers and the GooglePay instance are kept in fields so that the later callbacks and
 * onDestroy can reach them.
 */
package com.gs.android.googlepaylib;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.DialogUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.interfaces.IOrderPayCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ForeignPayActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    /**
     * 外部传入的透传参数
     */
    private String mOutTradNo;
    /**
     * 订单流水号
     */
    private String mBSOrderNo;
    /**
     * Captured once in onCreate; addPayOrder checks it again before building the request.
     */
    private User user;

    /**
     * Assigned only after the server order succeeds, so it stays null on every earlier failure
     * path.
     */
    private GooglePay googlePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getBundleExtra("payInfo");
        user = UserModel.getInstance().getUser();

        // A missing user or a missing bundle both end with failure code 2 before any payment work
        // starts.
        if (user != null && bundle != null) {
            String payUid = bundle.getString("uid");
            String currentUid = user.getUid();
            // When the logged-in uid is empty, the comparison is skipped and the payment goes
            // ahead whatever the bundle's uid is.
            if (!TextUtils.isEmpty(currentUid) && !TextUtils.equals(currentUid, payUid)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_sdk_uid_different_error")));
                onFailure(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pay_failed")));
                return;
            }
        } else {
            onFailure(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pay_failed")));
            return;
        }

        startPay(bundle);

    }

    /**
     * 验证google play是否可用
     */
    private void startPay(final Bundle bundle) {
        int version = GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(this);
        // The Play services status code itself becomes the failure code passed to onFailure,
        // unlike most other failures here, which use 2.
        if (version != ConnectionResult.SUCCESS) {
            if (bundle != null) {
                CollectionApi.gPay(bundle.getString("product_id")
                        , bundle.getString("out_trade_no")
                        , ""
                        , ""
                        , 1001
                        , "google_api_not_availability"
                        , version
                        , "google_api_not_availability");
            }
            LogUtils.d(TAG, "google_api_not_availability , error code is " + version);
            //google api连接异常，直接回调充值失败
            onFailure(version
                    , mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_pay_failed"))
            );
            return;
        }

        // The dialog is closed in onFinish of the add-order request, after either a success or a
        // failure response.
        DialogUtils.getInstance().createProgress(this);

        final String productId = bundle.getString("product_id");
        final boolean isSubs = bundle.getBoolean("isSubs");
        final GoogleSkuHelper googleSkuHelper = new GoogleSkuHelper(this);
        googleSkuHelper.querySkuDetail(productId, isSubs, new QuerySkuDetailListener() {
            @Override
            public void onQuerySkuSuccess(String price, long priceMicros, String priceCurrencyCode) {
                // Divides micros by 10000, giving hundredths of the currency unit: 4990000 micros
                // (4.99) becomes 499.0, which rounds to 499.
                String payMoney = String.valueOf(Math.round(priceMicros / 10000.0));
                // Positional arguments: the display price lands in the parameter named
                // priceCurrencyCode and is sent as sku_detail, the rounded amount is sent as
                // pay_money, and the currency code is sent as pay_currency.
                addPayOrder(bundle, price, payMoney, priceCurrencyCode, isSubs);
                googleSkuHelper.endConnection();
            }

            @Override
            public void onQuerySkuFailed() {
                googleSkuHelper.endConnection();
                // A failed price lookup still creates the order, just with all three price fields
                // empty.
                addPayOrder(bundle, "", "", "", isSubs);
            }
        });
    }

    /**
     * Parameter names do not match their contents; the caller passes the display price, the amount
     * in hundredths and the currency code, in that order.
     */
    private void addPayOrder(final Bundle bundle
            , String priceCurrencyCode
            , String price
            , String priceCurrency, boolean isSubs) {

        // mOutTradNo and mBSOrderNo are usually still null at this point, because both are
        // assigned later in this method and its callback.
        if (user == null) {
            CollectionApi.mPay("", mOutTradNo
                    , mBSOrderNo
                    , ""
                    , 1001
                    , "add_order_fail"
                    , 0
                    , "user_is_null");
            onFailure(2,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_order_failed")));
            return;
        }

        final Map<String, String> params = new HashMap<>();
        params.put("access_key", user.getAccessKey());
        params.put("username", user.getuName());
        params.put("role_id", bundle.getString("role_id"));
        params.put("rolename", bundle.getString("role_name"));
        params.put("cp_server_id", bundle.getString("cp_server_id"));
        params.put("cp_server_name", bundle.getString("cp_server_name"));
        params.put("product_id", bundle.getString("product_id"));

        params.put("sku_detail", priceCurrencyCode);
        params.put("pay_money", price);
        params.put("pay_currency", priceCurrency);

        //透传参数
        mOutTradNo = bundle.getString("out_trade_no");
        params.put("out_trade_no", mOutTradNo);
        params.put("notify_url", bundle.getString("notify_url"));
        params.put("extension_info", bundle.getString("extension_info"));

        // A fresh UUID for each order attempt; it goes both to the server and into
        // GooglePay.startPay, so both steps carry the same trace id.
        final String traceId = UUID.randomUUID().toString();
        params.put("trace_id", traceId);


        // 1 marks a subscription and 0 a one-time product, taken from the isSubs flag read in
        // startPay.
        params.put("product_type", String.valueOf(isSubs ? 1 : 0));

        NetworkUtil.execute(Host.payHost, "/gapi/client/add.order", params, false, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // mBSOrderNo comes from the server's order_no, and onSuccess later reports it.
                    String orderNo = (String) data.get("order_no");
                    mBSOrderNo = orderNo;
                    String productId = (String) data.get("product_id");

                    String currency = (String) data.get("currency");
                    String price = (String) data.get("price");
                    // These server-issued ids are handed unchanged to the billing flow.
                    String obfuscatedAccountId = (String) data.get("obfuscated_account_id");
                    String obfuscatedProfileId = (String) data.get("obfuscated_profile_id");

                    LogUtils.d(TAG, "addOrder succeed,order_no:" + orderNo + ",product_id:" + productId);

                    // In this file's CollectionApi events, 1000 marks success and 1001 marks a
                    // failure.
                    CollectionApi.gPay(productId, mOutTradNo, mBSOrderNo, "", 1000, "add_order_succeed", 0, "");

                    doGooglePay(productId, isSubs, mOutTradNo, mBSOrderNo, obfuscatedAccountId, obfuscatedProfileId, price, currency, traceId);
                }
            }

            @Override
            public void onRequestFailed(int status, String message, Map<String, Object> data) {
                CollectionApi.gPay(bundle.getString("product_id")
                        , bundle.getString("out_trade_no")
                        , ""
                        , ""
                        , 1001
                        , "add_order_failed"
                        , status
                        , message);
                // Status -15 opens the tourist second-login screen with the original payInfo and
                // from_pay set. The activity finishes without calling onFailure, so no pay-failed
                // callback is sent from this path.
                if (status == -15) {
                    Router.getInstance().build("/touristLogin/TouristSecondLoginActivity")
                            .withBoolean("from_pay", true)
                            .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                            .navigation();
                    finish();
                } else {
                    onFailure(2,
                            mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_order_failed")));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome and closes the progress dialog opened in startPay.
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    private void doGooglePay(String productID
            , boolean isSubs, String outTradeNo
            , String bsOrderNo, String obfuscatedAccountId
            , String obfuscatedProfileId, String price, String currency, String traceId) {
        googlePay = new GooglePay(this);
        googlePay.startPay(productID, isSubs
                , outTradeNo, bsOrderNo, obfuscatedAccountId, obfuscatedProfileId, price, currency, traceId, new IOrderPayCallback() {
                    @Override
                    public void onOrderPayCallBack(int code) {
                        // 0 is success, 1 is a user cancel, and 3 asks the user to try again. Any
                        // other code is reported as the generic failure code 2.
                        switch (code) {
                            case 0:
                                //成功
                                onSuccess();
                                break;
                            case 1:
                                //用户取消
                                onFailure(code, mContext.getString(
                                        ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
                                break;
                            case 3:
                                onFailure(code, mContext.getString(
                                        ResourceUtil.getStringId(mContext, "gs_string_google_pay_please_try_again")));
                                break;
                            default:
                                onFailure(2, mContext.getString(
                                        ResourceUtil.getStringId(mContext, "gs_string_pay_failed")));
                                break;
                        }
                    }
                });
    }


    /**
     * 成功
     */
    public void onSuccess() {
        // Hands back both the caller's out_trade_no and the server order number set when the order
        // was created.
        GSCallbackHelper.onPaySuccess(mOutTradNo, mBSOrderNo);
        finish();
    }

    /**
     * 失败
     */
    public void onFailure(int code, String message) {
        // Code and message go straight to the callback, and the activity finishes right after.
        GSCallbackHelper.onPayFailed(code, message);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this BaseActivity flag is set, destruction is reported to the callback as a user
        // cancel with code 1.
        if (isPassiveKill) {
            GSCallbackHelper.onPayFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_pay_cancel")));
        }

        // Only a purchase that reached doGooglePay has a billing connection to end.
        if (googlePay != null) {
            googlePay.endConnection();
        }
    }
}
