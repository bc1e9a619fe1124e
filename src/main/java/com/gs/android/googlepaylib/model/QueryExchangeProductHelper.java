/*
 * Finds redeemable in-app purchases and reports their product ids to a
 * QueryExchangeProductsListener. queryExchangePurchase connects, queries INAPP purchases, keeps
 * those missing an order id or either account identifier, and posts them as a JSON array to the
 * pay host's check endpoint. The response's used, unused and invalid lists hold keys matched
 * against MD5.hash of each purchase token: unused and invalid purchases become the success list,
 * and used ones are consumed. Failures call onQueryExchangeProductsFail with 2 for billing-service
 * errors or 1 when nothing can be redeemed, and most paths end the connection afterwards. Every
 * step is logged through CollectionApi.simpleLogWithAction under "query_exchange".
 */
package com.gs.android.googlepaylib.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.MD5;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryExchangeProductHelper implements PurchasesUpdatedListener {

    /**
     * Keys read from the check endpoint's response map, each expected to hold a list of purchase
     * keys.
     */
    public static final String UNUSED = "unused";
    public static final String USED = "used";
    public static final String INVALID = "invalid";

    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    /**
     * Built lazily on the first queryExchangePurchase call and reused after that.
     */
    private BillingClient billingClient;
    /**
     * May be null; every callback site checks it before use, although logging and endConnection
     * still happen.
     */
    private final QueryExchangeProductsListener mQueryExchangeProductsListener;


    /**
     * Across this code, the from argument is 2 for billing-service errors and 1 when there are no
     * redeemable orders.
     */
    public interface QueryExchangeProductsListener {

        void onQueryExchangeProductsSuccess(List<String> skuList);

        void onQueryExchangeProductsFail(int from, String message);

    }

    public QueryExchangeProductHelper(Context context, QueryExchangeProductsListener queryExchangeProductsListener) {
        this.mContext = context;
        this.mQueryExchangeProductsListener = queryExchangeProductsListener;
    }

    /**
     * Each call reuses the client but opens a new connection; the outcome reaches the listener
     * only through the async callbacks.
     */
    public void queryExchangePurchase() {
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
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchasesForExchange();
                } else {
                    // Logged as code 1001, with the billing response code inside the message text.
                    CollectionApi.simpleLogWithAction("query_exchange", false, 1001,
                            "google_service_error,google_response_code=" + billingResult.getResponseCode());
                    if (mQueryExchangeProductsListener != null) {
                        // The message is looked up by resource name through ResourceUtil, so the
                        // string must exist in the app's resources.
                        mQueryExchangeProductsListener.onQueryExchangeProductsFail(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported through the same failure path as a setup error: code
                // 1002 and from 2.
                CollectionApi.simpleLogWithAction("query_exchange", false, 1002,
                        "onBillingServiceDisconnected");
                if (mQueryExchangeProductsListener != null) {
                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                }
            }
        });

    }

    /**
     * Outcomes: a null list logs 1003 with from 2, an empty list 1004 with from 1, no redeemable
     * purchases 1005 with from 1, and a non-OK result logs the billing response code with from 2;
     * each of these ends the connection.
     */
    private void queryPurchasesForExchange() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d(TAG, "getPurchases size:" + (list == null ? "null" : String.valueOf(list.size())));
                            if (list == null) {
                                CollectionApi.simpleLogWithAction("query_exchange", false, 1003, "google_service_error");
                                if (mQueryExchangeProductsListener != null) {
                                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                                }
                                endConnection();
                                return;
                            }
                            if (list.size() == 0) {
                                CollectionApi.simpleLogWithAction("query_exchange", false, 1004, "no_orders");
                                if (mQueryExchangeProductsListener != null) {
                                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_no_redeem_orders")));
                                }
                                endConnection();
                                return;
                            }
                            List<Purchase> checkPurchaseList = getCheckPurchaseList(list);

                            if (checkPurchaseList.isEmpty()) {
                                CollectionApi.simpleLogWithAction("query_exchange", false, 1005, "no_exchange_orders");
                                if (mQueryExchangeProductsListener != null) {
                                    mQueryExchangeProductsListener.onQueryExchangeProductsFail(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_no_redeem_orders")));
                                }
                                endConnection();
                                return;
                            }

                            // From here on the connection stays open until the check request
                            // answers.
                            checkQueryExchangeProduct(checkPurchaseList);
                        } else {
                            CollectionApi.simpleLogWithAction("query_exchange", false, billingResult.getResponseCode(), "google_service_error");
                            if (mQueryExchangeProductsListener != null) {
                                mQueryExchangeProductsListener.onQueryExchangeProductsFail(2, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_google_service_error")));
                            }
                            endConnection();
                        }
                    }
                });
    }

    // purchases lacking order or account data are treated as exchange (redeem) orders
    private List<Purchase> getCheckPurchaseList(List<Purchase> purchaseList) {
        List<Purchase> resultList = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            LogUtils.d(TAG, "getPurchases item:" + purchase.getOriginalJson());
            LogUtils.d(TAG, "google_order_id:" + purchase.getOrderId());
            LogUtils.d(TAG, "developer_payload:" + purchase.getDeveloperPayload());
            LogUtils.d(TAG, "origin_json:" + purchase.getOriginalJson());

            // This is exactly the set ProductConsumer skips (same four tests), so the two classes
            // split the INAPP list between them.
            if (TextUtils.isEmpty(purchase.getOrderId())
                    || purchase.getAccountIdentifiers() == null
                    || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                    || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                resultList.add(purchase);
            }
        }

        return resultList;
    }

    private void checkQueryExchangeProduct(List<Purchase> purchaseList) {

        // Holds the first product id of every candidate; it is reported only if the check request
        // fails.
        final List<String> skuList = new ArrayList<>();
        JSONArray googleArray = new JSONArray();
        final Map<String, Purchase> purchaseMap = new HashMap<>();
        for (Purchase purchase : purchaseList) {
            String purchaseToken = purchase.getPurchaseToken();
            // Map key is the hash of the token; the response's key lists must contain the same
            // hash strings, and duplicate tokens collapse into one entry.
            String key = MD5.hash(purchaseToken);
            purchaseMap.put(key, purchase);
            if (!purchase.getProducts().isEmpty()) {
                skuList.add(purchase.getProducts().get(0));
            }

            try {
                JSONObject googleObject = new JSONObject();
                googleObject.put("googleData", purchase.getOriginalJson());
                // Only the signature is Uri-encoded; the purchase JSON is sent as is.
                googleObject.put("googleSign", Uri.encode(purchase.getSignature()));
                googleArray.put(googleObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("google_data", googleArray.toString());
        NetworkUtil.execute(Host.payHost, "/gapi/client/google.pay.check",
                params, true,
                new BasicHttpCallback() {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        // A missing key or a value that is not a List yields an empty list, so an
                        // empty response counts as "no exchange orders".
                        List<String> usedList = object2List(data.get(USED));
                        List<String> unUsedList = object2List(data.get(UNUSED));
                        List<String> invalidList = object2List(data.get(INVALID));
                        // The three sizes are joined into the message with no separators between
                        // them.
                        CollectionApi.simpleLogWithAction("query_exchange", true, 1007,
                                "check_exchange_orders_success, usedList size is " + usedList.size() +
                                        "unUsedList size is " + unUsedList.size() +
                                        "invalidList size is " + invalidList.size());
                        // Unused and invalid purchases are both offered for redemption; used ones
                        // are not.
                        List<String> exchangeProductList = new ArrayList<>();
                        exchangeProductList.addAll(unUsedList);
                        exchangeProductList.addAll(invalidList);

                        if (!exchangeProductList.isEmpty()) {
                            if (mQueryExchangeProductsListener != null) {
                                CollectionApi.simpleLogWithAction("query_exchange", true, 1008,
                                        "query_exchange_orders_success,size is " + exchangeProductList.size());
                                List<String> skuStringList = new ArrayList<>();
                                // Keys not found in purchaseMap, or purchases with no products,
                                // are dropped, so the list passed on can be shorter than
                                // exchangeProductList or even empty.
                                for (String key : exchangeProductList) {
                                    Purchase purchase = purchaseMap.get(key);
                                    if (purchase != null && !purchase.getProducts().isEmpty()) {
                                        skuStringList.add(purchase.getProducts().get(0));
                                    }
                                }
                                mQueryExchangeProductsListener.onQueryExchangeProductsSuccess(skuStringList);
                            }
                        } else {
                            CollectionApi.simpleLogWithAction("query_exchange", false, 1009, "no_exchange_orders");
                            if (mQueryExchangeProductsListener != null) {
                                mQueryExchangeProductsListener.onQueryExchangeProductsFail(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_no_redeem_orders")));
                            }
                        }
                        // Used purchases are consumed and the connection is left open so
                        // consumeAsync can run; it is closed only when there is nothing to
                        // consume.
                        if (!usedList.isEmpty()) {
                            for (String key : usedList) {
                                Purchase purchase = purchaseMap.get(key);
                                if (purchase != null) {
                                    consumePurchase(purchase);
                                }
                            }
                        } else {
                            endConnection();
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> errData) {
                        if (mQueryExchangeProductsListener != null) {
                            CollectionApi.simpleLogWithAction("query_exchange", true, 1010,
                                    "check_exchange_orders_failed, code = " + code + ",message = " + message + "." +
                                            "query_exchange_orders_success,size is " + skuList.size());

                            mQueryExchangeProductsListener.onQueryExchangeProductsSuccess(skuList);
                        }
                        endConnection();
                    }
                });
    }


    /**
     * Copies a List response value into a new list and reads each element as a String; any other
     * value gives an empty list.
     */
    private List<String> object2List(Object object) {
        List<String> list = new ArrayList<>();
        if (object instanceof List<?>) {
            for (String item : (List<String>) object) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Consumes a purchase the server marked as used; both outcomes are logged with the success
     * flag true, as 1011 or 1012 with the code and debug message.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CollectionApi.simpleLogWithAction("query_exchange", true, 1011,
                            "consume_exchange_orders_success");
                } else {
                    CollectionApi.simpleLogWithAction("query_exchange", true, 1012,
                            "consume_exchange_orders_fail, code = " + billingResult.getResponseCode() + " message = " + billingResult.getDebugMessage());
                }
            }
        };
        LogUtils.d(TAG, "consumePurchase,start consume");
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Called on every terminal path except after consuming used purchases, and does nothing when
     * no client was built.
     */
    private void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Updates are ignored; this helper reads purchases only through queryPurchasesAsync.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }
}
