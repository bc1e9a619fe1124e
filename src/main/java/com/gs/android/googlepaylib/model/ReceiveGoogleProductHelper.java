/*
 * Redeems a Google Play in-app purchase the user already owns for the product passed to
 * receiveExchangeProduct, then has the game backend verify it before it is consumed. The call
 * stores the order fields and checks for a logged-in user, then connects the BillingClient. On
 * connect it queries owned INAPP purchases, picks a matching one, fetches its price through
 * GoogleSkuHelper and posts purchase and order data to the verify endpoint; verify results 0 and
 * 100 lead to consumption. Every outcome is reported to CollectionApi.receive with a step code and
 * to the listener, and all callbacks read the m-prefixed fields, so a second call before the first
 * finishes overwrites them.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.googlepaylib.GoogleSkuHelper;
import com.gs.android.googlepaylib.QuerySkuDetailListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取商品
 */
public class ReceiveGoogleProductHelper implements PurchasesUpdatedListener {

    /**
     * Callback for the redeem result; it may be called from billing or network callbacks and may
     * be null, which every call site checks.
     */
    public interface ReceiveExchangeProductListener {
        /**
         * Called once verification returns check_result 0, before the consume call started just
         * ahead of it has completed, with the backend order_no as orderNo.
         */
        void onReceiveExchangeProductSuccess(String productId, String outTradeNo, String orderNo);

        /**
         * failType values passed here are 1 (no matching purchase), 2 (billing service error), 3
         * (no logged-in user), 4 (verify failed or request error) and 100 (backend reports the
         * order already checked).
         */
        void onReceiveExchangeProductFail(int failType, String errorMsg);
    }

    private final String TAG = getClass().getSimpleName();
    private final Context mContext;

    private final ReceiveExchangeProductListener mReceiveExchangeProductListener;

    /**
     * These per-request fields are written at the start of receiveExchangeProduct and read later
     * by the async callbacks and the verify request parameters.
     */
    private String mCpServerId;
    private String mCpServerName;
    private String mOutTradeNo;
    private String mProductId;
    private String mNotifyUrl;
    private String mExtensionInfo;

    /**
     * Created lazily on the first redeem and reused; endConnection only disconnects it, so later
     * calls reconnect the same instance.
     */
    private BillingClient billingClient;

    public ReceiveGoogleProductHelper(Context context,
                                      ReceiveExchangeProductListener receiveExchangeProductListener) {
        mContext = context;
        mReceiveExchangeProductListener = receiveExchangeProductListener;
    }

    /**
     * 兑换商品， 先链接service, 链接成功后调用 queryPurchases 和 consumeAsync
     */
    public void receiveExchangeProduct(String cpServerId, String cpServerName,
                                       String outTradeNo, String productId,
                                       String notifyUrl, String extensionInfo) {
        // Stored before the login check so the callbacks below can use them without them being
        // passed along.
        mCpServerId = cpServerId;
        mCpServerName = cpServerName;
        mOutTradeNo = outTradeNo;
        mProductId = productId;
        mNotifyUrl = notifyUrl;
        mExtensionInfo = extensionInfo;

        // The user's uid only gates the flow here; it is not sent, and verifyPurchase sends the
        // access key and user name instead.
        String token = UserModel.getInstance().getUser() != null ? UserModel.getInstance().getUser().getUid() : null;

        // Empty covers both a missing user and an empty uid; the listener gets failType 3, and
        // nothing is reported to CollectionApi or connected.
        if (TextUtils.isEmpty(token)) {
            if (mReceiveExchangeProductListener != null) {
                mReceiveExchangeProductListener.onReceiveExchangeProductFail(3,
                        mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout")));
            }
            return;
        }

        // enablePendingPurchases is set on the builder, and this class is the purchases-updated
        // listener, which ignores updates because redemption only reads purchases already owned.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();

        }
        // Each redeem starts a new connection attempt; the listener below drives the rest of the
        // flow asynchronously.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
                // Only an OK setup result goes on to the purchase query; any other code is
                // reported with step 1001 and the billing response code, and no endConnection is
                // called on this path.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchasesForReceive(mProductId);
                } else {
                    CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                            1001,
                            "google_service_error", billingResult.getResponseCode(), "");

                    if (mReceiveExchangeProductListener != null) {
                        mReceiveExchangeProductListener.onReceiveExchangeProductFail(2,
                                mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect reports step 1002 with -9999 as the response code, because no
                // BillingResult is available here.
                CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                        1002,
                        "google_service_error", -9999, "");
                if (mReceiveExchangeProductListener != null) {
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(2,
                            mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));

                }
            }
        });
    }

    /**
     * Queries purchases the user owns and either redeems the first suitable one or reports why
     * nothing could be redeemed.
     */
    private void queryPurchasesForReceive(final String productId) {
        // Only one-time INAPP products are queried, so subscriptions never match.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 取商品列表成功
                            LogUtils.d(TAG, "getPurchases size:" + (list == null ? "null" : String.valueOf(list.size())));

                            // A null list is treated as a billing error (step 1003, failType 2),
                            // while an empty list below is treated as no orders (step 1004,
                            // failType 1).
                            if (list == null) {
                                // 领取出现异常
                                CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                                        1003,
                                        "google_service_error",
                                        -9999, "");

                                if (mReceiveExchangeProductListener != null) {
                                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(2,
                                            mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                                }
                                endConnection();
                                return;
                            }

                            if (list.size() == 0) {
                                // 无可领取订单
                                CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                                        1004,
                                        "query_result_no_orders",
                                        -9999, "");

                                if (mReceiveExchangeProductListener != null) {
                                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(1,
                                            mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_no_redeem_orders")));
                                }
                                endConnection();
                                return;
                            }

                            // The list is scanned in the order the billing library returns it, and
                            // only the first purchase that passes both checks is redeemed.
                            for (Purchase purchase : list) {
                                LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
                                LogUtils.d(TAG, "google_order_id:" + purchase.getOrderId());
                                LogUtils.d(TAG, "deleloper_payload:" + purchase.getDeveloperPayload());
                                LogUtils.d(TAG, "origin_json:" + purchase.getOriginalJson());

                                // 订单号和账号标识都齐全的购买不是兑换订单，跳过
                                if (!TextUtils.isEmpty(purchase.getOrderId()) && purchase.getAccountIdentifiers() != null &&
                                        !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) &&
                                        !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                                    // A purchase with an order id and both account and profile
                                    // identifiers set is skipped, so only purchases missing one of
                                    // these count as redeemable.
                                    continue;
                                }

                                // 一般单笔消费的productIds只有一个product
                                if (purchase.getProducts().isEmpty()
                                        || !purchase.getProducts().get(0).equals(productId)) {
                                    // Only the first product id of the purchase is compared, for
                                    // example a purchase for ["gem_pack"] matches productId
                                    // "gem_pack" but a purchase for ["gem_pack", "coin"] is only
                                    // checked against "gem_pack".
                                    continue;
                                }
                                // The connection is kept open here because consumePurchase needs
                                // it later; it is closed once consumption finishes or verification
                                // fails.
                                receiveProduct(purchase);
                                return;
                            }

                            // 走到这里，说明找不到要领取的商品
                            CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                                    1005,
                                    "query_result_no_exchange_orders",
                                    -9999, "");
                            // Reached only when every purchase was skipped, reported as step 1005.
                            if (mReceiveExchangeProductListener != null) {
                                mReceiveExchangeProductListener.onReceiveExchangeProductFail(1,
                                        mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_no_redeem_orders")));
                            }
                        } else {
                            // The billing response code is sent both as the step code and as the
                            // response code for a failed query.
                            CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                                    billingResult.getResponseCode(),
                                    "google_service_error",
                                    billingResult.getResponseCode(), "");
                            if (mReceiveExchangeProductListener != null) {
                                mReceiveExchangeProductListener.onReceiveExchangeProductFail(2,
                                        mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                            }
                        }
                        // Closes the connection after the no-match case and the failed-query case.
                        endConnection();
                    }
                });
    }

    /**
     * 需要调用获取product接口
     */
    private void receiveProduct(Purchase purchase) {

        // A separate GoogleSkuHelper with its own connection looks up price details for
        // mProductId; it is closed in both callbacks.
        GoogleSkuHelper googleSkuHelper = new GoogleSkuHelper(mContext);

        googleSkuHelper.querySkuDetail(mProductId, false, new QuerySkuDetailListener() {
            @Override
            public void onQuerySkuSuccess(String skuDetail, long priceMicros, String priceCurrencyCode) {
                googleSkuHelper.endConnection();
                // priceMicros is millionths of the currency unit, so dividing by 10000 gives
                // hundredths; for example 990000 micros gives 99.0, rounded to "99".
                String payMoney = String.valueOf(Math.round(priceMicros / 10000.0));
                verifyPurchase(purchase, skuDetail, payMoney, priceCurrencyCode);
            }

            @Override
            public void onQuerySkuFailed() {
                googleSkuHelper.endConnection();
                CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                        1006, "onQuerySkuFailed", -9999, "");
                // A failed price lookup still goes on to verification, with the sku detail, amount
                // and currency sent as empty strings.
                verifyPurchase(purchase, "", "", "");
            }
        });
    }

    /**
     * Consumes the purchase so it is no longer returned by the owned-purchases query; bsOrderNo is
     * only used for reporting.
     */
    private void consumePurchase(final Purchase purchase, final String bsOrderNo){
        LogUtils.d(TAG, "consumePurchase,start consume");
        // Consumption is keyed by the purchase token, not by the order id.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                // Consumption succeeding or failing is only reported (3000 or 3001); the listener
                // has already been called by verifyPurchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CollectionApi.receive(mProductId, mOutTradeNo, bsOrderNo, purchase.getOrderId(),
                            3000, "consume_order_success", 0, "");
                } else {
                    CollectionApi.receive(mProductId, mOutTradeNo, bsOrderNo, purchase.getOrderId(),
                            3001, "consume_order_failed", billingResult.getResponseCode(),
                            billingResult.getDebugMessage());
                }
                // Ends the flow for the verified paths by closing the billing connection.
                endConnection();
            }
        };
        // Needs billingClient to still be connected, which holds because the verified paths do not
        // call endConnection before this.
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Posts the purchase JSON and signature with order and role data to the backend, then acts on
     * check_result.
     */
    private void verifyPurchase(final Purchase purchase,
                                String skuDetail, String payMoney, String payCurrency) {
        final User user = UserModel.getInstance().getUser();

        // 调用后台验证接口
        Map<String, String> params = new HashMap<>();
        // Without a logged-in user the access_key and username parameters are left out, while the
        // other parameters are still sent.
        if (user != null) {
            params.put("access_key", user.getAccessKey());
            params.put("username", user.getuName());
        }
        // Null role id or name becomes an empty string.
        params.put("role_id", GameModel.getRoleId() == null ? "" : GameModel.getRoleId());
        params.put("rolename", GameModel.getRoleName() == null ? "" : GameModel.getRoleName());
        params.put("cp_server_id", mCpServerId);
        params.put("cp_server_name", mCpServerName);
        params.put("product_id", mProductId);
        params.put("sku_detail", skuDetail);
        params.put("pay_money", payMoney);
        params.put("pay_currency", payCurrency);
        params.put("out_trade_no", mOutTradeNo);
        params.put("notify_url", mNotifyUrl);
        params.put("extension_info", mExtensionInfo);
        // The purchase JSON is URI-decoded before sending, and the signature is sent as returned.
        params.put("google_data", Uri.decode(purchase.getOriginalJson()));
        params.put("google_sign", purchase.getSignature());

        // The request goes to the pay host's verify path; its callbacks decide whether the
        // purchase is consumed.
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.ooap.verify", params, false, new BasicHttpCallback() {

            @Override
            public void onRequestSuccess(Map<String, Object> result) {
                if (result != null) {
                    // order_no is read as a String and may be null; it is passed on as is to
                    // reporting and the success callback.
                    String orderNo = (String) result.get("order_no");

                    // check_result is read as a Double; when it is absent, resultCode becomes -1
                    // and falls into the failure branch, while a value such as 100.0 becomes 100.
                    Double checkResult = (Double) result.get("check_result");
                    int resultCode;
                    if (checkResult != null) {
                        resultCode = (int) checkResult.doubleValue();
                    } else {
                        resultCode = -1;
                    }

                    // On 0 the purchase is consumed and success reported; on 100 it is still
                    // consumed but the listener receives failType 100.
                    if (resultCode == 0) {
                        LogUtils.d(TAG, "verifyPurchase succeed");

                        // 验证成功, 上报后消费
                        CollectionApi.receive(mProductId, mOutTradeNo, orderNo, "",
                                2000,
                                "verify_order_success", 0, "");
                        // 消费商品
                        consumePurchase(purchase, orderNo);
                        if (mReceiveExchangeProductListener != null) {
                            mReceiveExchangeProductListener.onReceiveExchangeProductSuccess(mProductId, mOutTradeNo, orderNo);
                        }
                    } else if (resultCode == 100) {
                        LogUtils.d(TAG, "verifyPurchase checked success");

                        // 订单已校验过，直接消费，并回调领取失败
                        CollectionApi.receive(mProductId, mOutTradeNo, orderNo, "",
                                2008,
                                "verify_order_success,check_result=" + resultCode, 0, "");
                        // Consumed even though redemption is reported as failed, so the owned
                        // purchase does not stay redeemable.
                        consumePurchase(purchase, orderNo);
                        if (mReceiveExchangeProductListener != null) {
                            mReceiveExchangeProductListener.onReceiveExchangeProductFail(resultCode,
                                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_receive_product_failed")));
                        }
                    } else {
                        // Any other code is reported as step 2001 and the purchase is not
                        // consumed, so a later call can find it again.
                        CollectionApi.receive(mProductId, mOutTradeNo, orderNo, "",
                                2001,
                                "verify_order_failed,check_result=" + resultCode, 0, "");
                        if (mReceiveExchangeProductListener != null) {
                            mReceiveExchangeProductListener.onReceiveExchangeProductFail(4,
                                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_receive_product_failed")));
                        }
                        endConnection();
                    }
                } else {
                    // A null result map only closes the connection; no report or listener call is
                    // made.
                    endConnection();
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> result) {
                // A failed request is reported as 2002 with the request error code and message,
                // and the purchase stays unconsumed.
                CollectionApi.receive(mProductId, mOutTradeNo, "", "",
                        2002,
                        "verify_order_failed",
                        errCode, errMsg);
                LogUtils.d(TAG, "verifyPurchase,code=" + errCode + ",message:" + errMsg);
                if (mReceiveExchangeProductListener != null) {
                    mReceiveExchangeProductListener.onReceiveExchangeProductFail(4,
                            mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_receive_product_failed")));
                }
                endConnection();
            }
        });
    }

    /**
     * Required by PurchasesUpdatedListener; this helper starts no purchase flow, so updates are
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // 不处理
    }

    /**
     * The null check covers flows that stopped before the client was built, such as a missing
     * login.
     */
    private void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
