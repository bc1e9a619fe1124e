package com.gs.android.googlepaylib;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.interfaces.IOrderPayCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.googlepaylib.model.AdPurchase;
import com.gs.android.googlepaylib.model.AdPurchasePreference;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.googlepaylib.model.GoogleVerifyHelper;
import com.gs.android.googlepaylib.model.PendingPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付
 */
public class GooglePay implements PurchasesUpdatedListener {
    /**
     * Used to build the BillingClient, host the purchase screen, notify the revenue listeners and
     * open the preference stores.
     */
    private final Activity mActivity;
    private String TAG = getClass().getSimpleName();
    /**
     * Order context from the latest startPay. The billing and network callbacks below read these
     * fields, not captured copies, so they report whichever order was started last.
     */
    private String mOrderNo;//平台订单号
    private String mOutTradeNo;//util支付id
    private String mProductId;//产品id
    /**
     * Chooses SUBS or INAPP as the queried product type, and chooses acknowledge or consume in
     * onPurchasesUpdated.
     */
    private boolean mIsSubs = false;//是否订阅商品
    /**
     * Both ids are passed to launchBillingFlow and come back on the purchase. Purchases missing
     * either one are skipped by queryPurchases and onPurchasesUpdated.
     */
    private String mObfuscatedAccountId;
    private String mObfuscatedProfileId;
    /**
     * Price and currency go to the revenue listeners and into the stored pending and ad purchase
     * records; they are not read from the purchase.
     */
    private String mPrice;
    private String mCurrency;
    /**
     * Sent only with verification requests whose callback flag is true.
     */
    private String mTraceId;

    /**
     * Created on the first startPay and kept; endConnection does not clear it.
     */
    private BillingClient billingClient;

    /**
     * Replaced on each startPay, so results for older orders go to the newest callback.
     */
    private IOrderPayCallback orderPayCallback;

    public GooglePay(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * 开始支付
     *
     * @param productId             商品id
     * @param isSubs                true-循环商品
     * @param outTradeNo            util支付id
     * @param orderNo               平台订单号
     * @param obfuscatedAccountId   担保账户id
     * @param obfuscatedProfileId   担保profile id（订单号）
     * @param orderPayCallback      回调
     */
    public void startPay(String productId, boolean isSubs, String outTradeNo, String orderNo, String obfuscatedAccountId, String obfuscatedProfileId, String price, String currency, String traceId, IOrderPayCallback orderPayCallback) {
        this.mOrderNo = orderNo;
        this.mOutTradeNo = outTradeNo;
        this.mProductId = productId;
        this.mIsSubs = isSubs;
        this.mObfuscatedAccountId = obfuscatedAccountId;
        this.mObfuscatedProfileId = obfuscatedProfileId;
        this.mPrice = price;
        this.mCurrency = currency;
        this.orderPayCallback = orderPayCallback;
        this.mTraceId = traceId;

        // The client is built only once, so later startPay calls reconnect the same instance, with
        // this object still registered as its purchase listener.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mActivity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        // The connection result arrives asynchronously; startPay returns without waiting for it.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
                String debugMessage = billingResult.getDebugMessage();
                // Both queries start together, and their callbacks run independently. Cleanup of
                // older purchases can therefore overlap with launching the new purchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//连接成功
                    queryPurchases(mIsSubs);//查询历史购买
                    querySkuDetail(mProductId, mIsSubs);//查询商品
                } else {
                    // Setup failure is reported as event 2001 with the billing response code and
                    // debug message, and the caller receives 2.
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2001, "billing_connect_failed", billingResult.getResponseCode(), debugMessage);
                    orderPayCallback.onOrderPayCallBack(2);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // There is no BillingResult here, so -9999 stands in as the response code. The
                // callback can fire after a successful setup too, so the caller may receive 2
                // after an earlier result.
                CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2002, "billing_connect_failed", -9999, "");
                LogUtils.d(TAG, "onBillingServiceDisconnected");
                orderPayCallback.onOrderPayCallBack(2);
            }
        });
    }

    /**
     * 查询历史购买
     */
    private void queryPurchases(boolean isSubs) {
        // Asks for purchases the user still owns of the same type. For INAPP these are one-time
        // products that were never consumed.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d(TAG, "getPurchases size:" + (purchases == null ? "null" : purchases.size()));
                            // A null or empty list means nothing to do. A non-OK response is
                            // ignored, with no event and no callback.
                            if (purchases != null && purchases.size() != 0) {//有历史购买未消耗
                                for (Purchase purchase : purchases) {
                                    LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
                                    if (!TextUtils.isEmpty(purchase.getOrderId()) &&//订单号
                                            purchase.getAccountIdentifiers() != null &&
                                            !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId()) &&//游戏订单号
                                            !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())//角色id
                                    ) {
                                        // The callback flag is false because these are older
                                        // purchases. The caller's result comes only from the
                                        // purchase started now.
                                        if (isSubs) {//订阅商品进行确认
                                            acknowledgePurchase(purchase, false);
                                        } else {//普通商品进行消耗
                                            // Consume and verify start together; consumption does
                                            // not wait for the server's answer.
                                            consumePurchase(purchase);
                                            verifyPurchase(purchase, false);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
        );
    }


    /**
     * 查询商品
     */
    private void querySkuDetail(String skuId, boolean isSubs) {
        // Builds a query for the single product id, with the same product type that mIsSubs
        // selects.
        List<QueryProductDetailsParams.Product> queryProducts = new ArrayList<>();
        QueryProductDetailsParams.Product queryProduct = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                .build();
        queryProducts.add(queryProduct);
        QueryProductDetailsParams.Builder queryBuilder = QueryProductDetailsParams.newBuilder();
        queryBuilder.setProductList(queryProducts);
        billingClient.queryProductDetailsAsync(queryBuilder.build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        LogUtils.d(TAG, "querySkuDetailsAsync,code=" + billingResult.getResponseCode());
                        String debugMessage = billingResult.getDebugMessage();
                        // An OK response with an empty or null list also counts as failure 2003,
                        // and the caller receives 2.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && productDetailsList != null && productDetailsList.size() > 0) {//查询商品成功
                            // launchPay runs once for each returned entry.
                            for (ProductDetails productDetails : productDetailsList) {
                                launchPay(productDetails);
                            }
                        } else {
                            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 2003, "querySkuDetail_failed", billingResult.getResponseCode(), debugMessage);
                            orderPayCallback.onOrderPayCallBack(2);
                        }
                    }
                }
        );

    }

    /**
     * 发起支付
     */
    private void launchPay(ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        productDetailsParamsBuilder.setProductDetails(productDetails);
        //适配订阅offerId
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
            if (subscriptionOfferDetails != null) {
                productDetailsParamsBuilder.setOfferToken(subscriptionOfferDetails.getOfferToken());
            }
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams = productDetailsParamsBuilder.build();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(mObfuscatedAccountId)
                .setObfuscatedProfileId(mObfuscatedProfileId)
                .build();

        // The return value only says whether the screen could open; the purchase outcome arrives
        // later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
        LogUtils.d(TAG, "launchBillingFlow,code=" + billingResult.getResponseCode());
        LogUtils.d(TAG, "launchBillingFlow,message=" + billingResult.getDebugMessage());
        // A launch failure is reported as 3001 and the caller receives 2. Nothing further arrives
        // for this attempt unless the listener fires.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {//起送支付失败
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 3001, "launch_purchase_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
            orderPayCallback.onOrderPayCallBack(2);
        }
    }

    /**
     * 支付结果
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Called by the BillingClient because this object was registered through setListener.
        LogUtils.d(TAG, "onPurchasesUpdated,code=" + billingResult.getResponseCode());

        int size = purchases != null ? purchases.size() : 0;
        // Event 4010 is logged for every update, failures included; size is 0 when the list is
        // null.
        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4010, "onPurchasesUpdated,size is " + size, billingResult.getResponseCode(), billingResult.getDebugMessage());

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null) {//支付成功
            for (Purchase purchase : purchases) {
                // The purchase's first product is used, falling back to mProductId when the list
                // is empty. Example: products ["coin_100"] reports "coin_100". This id is used
                // only for the 4000 event.
                String productId = purchase.getProducts().isEmpty() ? mProductId : purchase.getProducts().get(0);//purchase没有返回商品id时,自行上传
                CollectionApi.gPay(productId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 4000, "user_has_paid_money", billingResult.getResponseCode(), "");
                // A purchase missing any identifier gets the 4000 event and nothing else, so the
                // caller receives no result from this branch.
                if (!TextUtils.isEmpty(purchase.getOrderId()) &&//订单号
                        purchase.getAccountIdentifiers() != null &&
                        !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId()) &&//游戏订单号
                        !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())//角色id
                ) {
                    // Revenue is reported before server verification, using mPrice, mCurrency and
                    // mOrderNo from startPay.
                    if (SDKLoader.revenueListener != null) {
                        SDKLoader.revenueListener.onPaySuccess(mActivity, mPrice, mCurrency, mOrderNo);
                    }
                    if (SDKLoader.firebaseRevenueListener != null) {
                        SDKLoader.firebaseRevenueListener.onPaySuccess(mActivity, mPrice, mCurrency, mOrderNo);
                    }
                    // The callback flag is true, so the caller's result comes later, from
                    // verifyPurchase.
                    if (mIsSubs) {//确认订阅商品
                        acknowledgePurchase(purchase, true);
                    } else {//消耗普通商品
                        consumePurchase(purchase);
                        verifyPurchase(purchase, true);
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {//用户取消支付
            // A user cancel is the only outcome that returns 1 to the caller.
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4001, "user_cancel_pay", billingResult.getResponseCode(), "");
            orderPayCallback.onOrderPayCallBack(1);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {//商品已拥有
            LogUtils.d(TAG, "onPurchasesUpdated,product already owned");

            // Returns 3. An unconsumed earlier purchase of the same product is handled by
            // queryPurchases on the next connection.
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4002, "item_already_owned", billingResult.getResponseCode(), "");
            orderPayCallback.onOrderPayCallBack(3);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {//商品不可购买
            LogUtils.d(TAG, "onPurchasesUpdated,product unavailable");

            // Unavailable products are reported as 4003 and return 2.
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4003, "item_unavailable", billingResult.getResponseCode(), "");
            orderPayCallback.onOrderPayCallBack(2);
        } else {
            // Any other response code is reported as 4004 with the raw code and message, and
            // returns 2.
            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, "", 4004, "other_error_see_origin_code", billingResult.getResponseCode(), billingResult.getDebugMessage());
            orderPayCallback.onOrderPayCallBack(2);
        }
    }

    /**
     * 后台验证
     */
    private void verifyPurchase(Purchase purchase, boolean callback) {
        // The purchase is stored before the request, so its data survives a failed request or a
        // killed process. It is removed only when check_result is 0.
        savePreStorePurchase(purchase);
        LogUtils.d(TAG, "verifyPurchase origin_json:" + purchase.getOriginalJson());
        User user = UserModel.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        // An empty access_key is sent when no user is logged in.
        params.put("access_key", user != null ? user.getAccessKey() : "");
        params.put("google_data", purchase.getOriginalJson());
        params.put("google_sign", purchase.getSignature());
        // Only verification of a purchase made in this flow carries the trace id.
        if (callback) {//第一次后台验证需要进行回调
            params.put("trace_id", mTraceId);
        }

        // Posts the purchase's original JSON and signature to the pay host for server-side
        // checking.
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", params, false, new BasicHttpCallback() {
            @Override public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // The code expects check_result in the parsed map as a Double, and narrows it
                    // to int. For example, 0.0 becomes 0.
                    int checkResult = (int) ((double) data.get("check_result"));
                    // Only 0 counts as verified. Any other value, say 3, is reported as 5001 with
                    // that value, and the stored record stays in place.
                    if (checkResult == 0) {//后台验证成功

                        LogUtils.d(TAG, "verifyPurchase succeed");
                        removePreStorePurchase(purchase);
                        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5000, "verify_succeed", 0, "");
                        if (callback) {//第一次支付成功,需要进行回调
                            orderPayCallback.onOrderPayCallBack(0);
                        }
                    } else {//验证失败

                        CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5001, "verify_failed", checkResult, "check_result=" + checkResult);
                        if (callback) {
                            orderPayCallback.onOrderPayCallBack(2);
                        }
                    }
                } else {
                    // A success response with no data removes nothing, reports no event and gives
                    // the caller 2 when the flag is set.
                    if (callback) {
                        orderPayCallback.onOrderPayCallBack(2);
                    }
                }
            }

            @Override public void onRequestFailed(int code, String message, Map<String, Object> data) {
                // On request failure the stored record stays, and GoogleVerifyHelper, built on the
                // application context, schedules a later verification.
                CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 5002, "verify_failed", code, message);
                GoogleVerifyHelper googleVerifyHelper = new GoogleVerifyHelper(GameModel.getApplicationContext());
                googleVerifyHelper.scheduleVerify();
                LogUtils.d(TAG, "verifyPurchase failed,code=" + code + ",message:" + message);

                if (callback) {
                    orderPayCallback.onOrderPayCallBack(2);
                }
            }
        });
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(Purchase purchase) {
        // Consumption is keyed by the purchase token; once consumed, a one-time product can be
        // bought again.
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener responseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                // The outcome is only reported as 6000 or 6001; the caller is not told and
                // verification does not depend on it.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6000, "consume_succeed", billingResult.getResponseCode(), "");
                } else {
                    CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6001, "consume_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        };
        LogUtils.d(TAG, "consumePurchase,start consume");
        billingClient.consumeAsync(params, responseListener);
    }

    /**
     * 确认订阅商品
     */
    private void acknowledgePurchase(Purchase purchase, boolean callback) {
        // Only PURCHASED subscriptions are handled; a pending one gets no acknowledge, no verify
        // and no callback.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtils.d(TAG, "sub purchase already paid");
            // An already acknowledged subscription is neither acknowledged nor verified again, so
            // no result reaches the caller through this path.
            if (!purchase.isAcknowledged()) {
                LogUtils.d(TAG, "sub acknowledged start");
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        LogUtils.d(TAG, "onAcknowledgePurchaseResponse,code=" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The same 6000 and 6001 codes as consumption are used, told apart by
                            // the message.
                            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6000, "acknowledge_succeed", billingResult.getResponseCode(), "");
                        } else {
                            CollectionApi.gPay(mProductId, mOutTradeNo, mOrderNo, purchase.getOrderId(), 6001, "acknowledge_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                    }
                };

                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                // Verification starts right after the request is sent, without waiting for the
                // acknowledge result.
                verifyPurchase(purchase, callback);
            } else {
                LogUtils.d(TAG, "sub purchase already acknowledged");
            }

        }
    }

    /**
     * 保存预存储的purchase数据
     */
    private void savePreStorePurchase(Purchase purchase) {
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogleOrderId(purchase.getOrderId());
        pendingPurchase.setGoogleData(purchase.getOriginalJson());
        pendingPurchase.setGoogleSign(purchase.getSignature());
        if (purchase.getAccountIdentifiers() != null) {
            pendingPurchase.setBsOrderNo(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        }
        if (!purchase.getProducts().isEmpty()) {
            pendingPurchase.setProductId(purchase.getProducts().get(0));
        }
        pendingPurchase.setPrice(mPrice);
        pendingPurchase.setCurrency(mCurrency);

        // Opened on the Activity each time; no store instance is kept between calls.
        GooglePendingPurchasePreference preference = new GooglePendingPurchasePreference(mActivity);
        preference.savePendingPurchase(pendingPurchase);
    }

    /**
     * 成功后,移除预存储的purchase数据
     */
    private void removePreStorePurchase(Purchase purchase) {
        // The removal record carries only the order id, JSON and signature; removePendingPurchase
        // decides how it matches the saved entry.
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogleOrderId(purchase.getOrderId());
        pendingPurchase.setGoogleData(purchase.getOriginalJson());
        pendingPurchase.setGoogleSign(purchase.getSignature());

        GooglePendingPurchasePreference preference = new GooglePendingPurchasePreference(mActivity);
        preference.removePendingPurchase(pendingPurchase);
    }


    /**
     * 保存广告购买数据
     */
    private void saveAdPurchase() {
        // Built from the current startPay fields: price as total fee, currency and platform order
        // number.
        AdPurchase adPurchase = new AdPurchase();
        adPurchase.setTotalFee(mPrice);
        adPurchase.setCurrency(mCurrency);
        adPurchase.setRechargeOrderNo(mOrderNo);
        AdPurchasePreference adPurchasePreference = new AdPurchasePreference(mActivity);
        adPurchasePreference.saveAdPurchase(adPurchase);
    }

    /**
     * 广告发放成功后,修改广告购买数据
     */
    private void removeAdPurchase(String rechargeOrderNo) {
        // Only the recharge order number is set, so removeAdPurchase has just that value to go by.
        AdPurchase adPurchase = new AdPurchase();
        adPurchase.setRechargeOrderNo(rechargeOrderNo);
        AdPurchasePreference adPurchasePreference = new AdPurchasePreference(mActivity);
        adPurchasePreference.removeAdPurchase(adPurchase);
    }

    /**
     * 关闭googlepay相关连接
     */
    public void endConnection() {
        // Can be called before startPay. The client stays in the field, so a later startPay
        // reconnects it.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
