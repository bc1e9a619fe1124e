/*
 * Retries unfinished Google Play purchases after a delay. scheduleConsume waits 3 seconds, then
 * startConsume connects a BillingClient and, once setup reports OK, queries in-app and
 * subscription purchases. Only purchases with an order id and both account identifiers are
 * handled: in-app ones are consumed and re-sent to the pay host's verify endpoint, and
 * subscriptions that are PURCHASED but unacknowledged are acknowledged and then verified. Before
 * each verify request the purchase is saved through GooglePendingPurchasePreference, and it is
 * removed only when the server answers check_result 0. All these steps share the one billingClient
 * field until endConnection, and each outcome is reported through CollectionApi.gPay with a code
 * and a label.
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProductConsumer implements PurchasesUpdatedListener {
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    /**
     * Single worker thread used only to remove a stored purchase after a successful verify, so
     * removals run one at a time and off the HTTP callback.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Built lazily by startConsume and reused on later calls; it is null until then, so the query,
     * consume and acknowledge methods must run only from inside the connection callback.
     */
    private BillingClient billingClient;

    public ProductConsumer(Context context) {
        this.mContext = context;
    }

    /**
     * Each call creates its own scheduled executor and runs startConsume once, 3000 ms later; the
     * local executorService shadows the field, and two calls schedule two separate runs.
     */
    public void scheduleConsume() {
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "launch GoogleProductConsumer");
                startConsume();
            }
        }, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the client only on the first call but calls startConnection on every call; the
     * listener passed in is this object, whose onPurchasesUpdated does nothing.
     */
    private void startConsume() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
                // A setup code other than OK ends the attempt silently, and the empty
                // onBillingServiceDisconnected means nothing reconnects.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The two queries are issued back to back and neither waits for the other's
                    // result.
                    queryPurchases();
                    querySubPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    /**
     * Looks only at INAPP purchases; a result code other than OK is ignored without logging.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d(TAG, "getPurchases size:" + (list == null ? "null" : String.valueOf(list.size())));
                            // Checked although the parameter is annotated @NonNull; a null or
                            // empty list simply ends the callback.
                            if (list == null) {
                                return;
                            }
                            if (list.size() == 0) {
                                return;
                            }
                            for (Purchase purchase : list) {
                                LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
                                // only purchases carrying full order and account data are retried
                                if (TextUtils.isEmpty(purchase.getOrderId())
                                        || purchase.getAccountIdentifiers() == null
                                        || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())
                                        || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                    continue;
                                }
                                // Consume and verify start together: verifyPurchase does not wait
                                // for the consume result, so the server check runs whether or not
                                // consumption succeeds.
                                consumePurchase(purchase);
                                verifyPurchase(purchase);
                            }
                        }
                    }
                });
    }

    /**
     * Same filter as queryPurchases, but for SUBS, and each kept purchase goes to
     * acknowledgePurchase instead of being consumed.
     */
    private void querySubPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d(TAG, "querySubPurchases size:" + (purchases == null ? "null" : String.valueOf(purchases.size())));
                            if (purchases == null) {
                                return;
                            }
                            if (purchases.size() == 0) {
                                return;
                            }
                            for (Purchase purchase : purchases) {
                                LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
                                // only purchases carrying full order and account data are retried
                                if (TextUtils.isEmpty(purchase.getOrderId())
                                        || purchase.getAccountIdentifiers() == null
                                        || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())
                                        || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                    continue;
                                }
                                // acknowledgePurchase re-checks the purchase state itself, so
                                // pending subscriptions reach it and are skipped there.
                                acknowledgePurchase(purchase);
                            }
                        }
                    }
                });
    }

    /**
     * Consume app purchase. 处理消耗型产品
     *
     * @param purchase The purchase
     */
    private void consumePurchase(Purchase purchase) {
        LogUtils.d(TAG, "consumePurchase,start consume");
        // Uses only the first product id; the id stays an empty string when the purchase lists no
        // products.
        String productId = "";
        if (!purchase.getProducts().isEmpty()) {
            productId = purchase.getProducts().get(0);
        }

        String bsOrderNo = "";
        if (purchase.getAccountIdentifiers() != null) {
            bsOrderNo = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // Final copies so the anonymous listener can capture them.
        final String finalProductId = productId;
        final String finalBsOrderNo = bsOrderNo;
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Code 6010 goes with the "consume_retry_succeed" label; any other response
                    // code takes the else branch and sends 6011 together with the billing debug
                    // message.
                    CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 6010, "consume_retry_succeed", billingResult.getResponseCode(), "");
                } else {
                    CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 6011, "consume_retry_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Acknowledge a purchase.
     * 处理非消耗型产品
     *
     * @param purchase The purchase to be acknowledged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are skipped with no log and no report.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtils.d(TAG, "sub purchase already paid");
            // Already acknowledged subscriptions are only logged, and they are not sent for
            // verification again.
            if (!purchase.isAcknowledged()) {
                LogUtils.d(TAG, "sub acknowledged start");
                String productId = "";
                if (!purchase.getProducts().isEmpty()) {
                    productId = purchase.getProducts().get(0);
                }
                String bsOrderNo = "";
                if (purchase.getAccountIdentifiers() != null) {
                    bsOrderNo = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                }
                final String finalProductId = productId;
                final String finalBsOrderNo = bsOrderNo;
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                LogUtils.d(TAG, "onAcknowledgePurchaseResponse,code=" + billingResult.getResponseCode());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Mirrors the consume reporting: 6010 with
                                    // "acknowledge_retry_succeed", otherwise 6011 with the debug
                                    // message.
                                    CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 6010, "acknowledge_retry_succeed", billingResult.getResponseCode(), "");
                                } else {
                                    CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 6011, "acknowledge_retry_failed", billingResult.getResponseCode(), billingResult.getDebugMessage());
                                }
                            }
                        };
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // verifyPurchase starts right after the acknowledge request, not after its
                // response, so verification does not depend on the acknowledge succeeding.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                verifyPurchase(purchase);
            } else {
                LogUtils.d(TAG, "sub purchase already acknowledged");
            }
        }
    }

    /**
     * Posts the purchase JSON and signature to the pay host's verify endpoint and uses the answer
     * to decide whether the locally stored copy can be dropped.
     */
    private void verifyPurchase(final Purchase purchase) {
        // Saved before the request, so a record remains if the request fails or the server rejects
        // it; it is removed only on check_result 0.
        savePreStorePurchase(purchase);
        User user = UserModel.getInstance().getUser();
        Map<String, String> parameters = new HashMap<>();
        // Without a logged-in user the request goes out with no access_key.
        if (user != null) {
            parameters.put("access_key", user.getAccessKey());
        }
        // Uri.decode turns percent escapes in the original JSON back into plain characters before
        // sending.
        parameters.put("google_data", Uri.decode(purchase.getOriginalJson()));
        parameters.put("google_sign", purchase.getSignature());

        String productId = "";
        if (!purchase.getProducts().isEmpty()) {
            productId = purchase.getProducts().get(0);
        }
        String bsOrderNo = "";
        if (purchase.getAccountIdentifiers() != null) {
            bsOrderNo = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        final String finalProductId = productId;
        final String finalBsOrderNo = bsOrderNo;
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.verify", parameters, false, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                if (data != null) {
                    // The code expects check_result to arrive as a Double and truncates it, so 0.0
                    // becomes 0 and counts as success.
                    int checkResult = (int) (((Double) data.get("check_result")).doubleValue());
                    if (checkResult == 0) {
                        //支付成功(google_pay_verify提交校验)，删除SharedPreferences里面存储的purchase
                        LogUtils.d(TAG, "verifyPurchase succeed");
                        // Removal runs on the single-thread executor; the success report on the
                        // next line does not wait for it.
                        executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                removePreStorePurchase(purchase);
                            }
                        });
                        CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 5010, "verify_retry_succeed", 0, "");
                    } else {
                        // Any nonzero result, for example 3, is sent as 5011 with
                        // "check_result:3", and the stored purchase is kept.
                        CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 5011, "verify_retry_failed", checkResult, "check_result:" + checkResult);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> errData) {
                // Transport or server errors are reported as 5012 with the HTTP code and message;
                // a null data map on success reports nothing at all.
                CollectionApi.gPay(finalProductId, "", finalBsOrderNo, purchase.getOrderId(), 5012, "verify_retry_failed", code, message);
                LogUtils.d(TAG, "verifyPurchase,code=" + code + ",message:" + message);
            }
        });
    }

    /**
     * 保存pre store数据。
     *
     * @param purchase The google pay info
     */
    private void savePreStorePurchase(Purchase purchase) {
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogleOrderId(purchase.getOrderId());
        pendingPurchase.setGoogleData(purchase.getOriginalJson());
        pendingPurchase.setGoogleSign(purchase.getSignature());
        // bsOrderNo and productId are set only when present, so the stored record may lack them.
        if (purchase.getAccountIdentifiers() != null) {
            pendingPurchase.setBsOrderNo(purchase.getAccountIdentifiers().getObfuscatedProfileId());
        }
        if (!purchase.getProducts().isEmpty()) {
            pendingPurchase.setProductId(purchase.getProducts().get(0));
        }
        GooglePendingPurchasePreference googlePendingPurchasePreference =
                new GooglePendingPurchasePreference(mContext);
        googlePendingPurchasePreference.savePendingPurchase(pendingPurchase);
    }

    /**
     * Builds a record with only the order id, data and signature, so removePendingPurchase
     * receives no bsOrderNo or productId.
     */
    private void removePreStorePurchase(final Purchase purchase) {
        PendingPurchase pendingPurchase = new PendingPurchase();
        pendingPurchase.setGoogleOrderId(purchase.getOrderId());
        pendingPurchase.setGoogleData(purchase.getOriginalJson());
        pendingPurchase.setGoogleSign(purchase.getSignature());
        GooglePendingPurchasePreference googlePendingPurchasePreference = new GooglePendingPurchasePreference(mContext);
        googlePendingPurchasePreference.removePendingPurchase(pendingPurchase);
    }

    /**
     * Does nothing when startConsume has never built a client.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Purchase updates are ignored, because this class reads purchases only through its own
     * queries.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }
}
