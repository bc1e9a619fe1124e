/*
 * Looks up product prices from the Play Billing library through one lazily built BillingClient
 * held in a field and shared by two entry paths. The public querySkuDetail connects, queries a
 * single product and reports the first result to a QuerySkuDetailListener. queryProductSkuDetails
 * connects, queries many products and reports a list of SkuDetailsEntity objects through
 * GSCallbackHelper, passing each stage to CollectionApi.gPay. Each path issues its query only
 * after connection setup returns OK, and results arrive later on the library's callbacks. The
 * batch path calls endConnection on every outcome it handles, while the single path leaves closing
 * to the caller.
 */
package com.gs.android.googlepaylib;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleSkuHelper implements PurchasesUpdatedListener {
    /**
     * Taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private final Context mContext;
    /**
     * Replaced on every call to the public querySkuDetail; the product-details callback reads this
     * field rather than the argument, so it reports to the listener from the most recent call.
     */
    private QuerySkuDetailListener querySkuDetailListener;
    /**
     * Built on first use by either query path and reused afterwards; endConnection closes it but
     * does not clear the field.
     */
    private BillingClient billingClient;

    public GoogleSkuHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Connects, and only on a setup result of OK issues the single-product query; a failed setup
     * or a service disconnect calls onQuerySkuFailed on the listener passed here, when it isn't
     * null.
     */
    public void querySkuDetail(final String productId, final boolean isSubs, final QuerySkuDetailListener querySkuDetailListener) {
        this.querySkuDetailListener = querySkuDetailListener;
        if (billingClient == null) {
            // setListener(this) supplies the purchase-update listener the builder takes; those
            // updates are dropped in onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetail(productId, isSubs);
                } else {
                    if (querySkuDetailListener != null) {
                        querySkuDetailListener.onQuerySkuFailed();
                    }
                }
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (querySkuDetailListener != null) {
                    querySkuDetailListener.onQuerySkuFailed();
                }
            }
        });
    }

    /**
     * Builds a one-item product list, typed SUBS when isSubs is true and INAPP otherwise; it needs
     * a connected client, which is why it runs only from onBillingSetupFinished on OK.
     */
    private void querySkuDetail(final String productId, final boolean isSubs) {
        QueryProductDetailsParams.Product productDetails = QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType(isSubs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP).build();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(productDetails);

        QueryProductDetailsParams.Builder queryProductDetailsParams = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParams.setProductList(productList);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult querySkuResult, List<ProductDetails> skuDetailsList) {
                LogUtils.d(TAG, "querySkuDetailsAsync,code=" + querySkuResult.getResponseCode());
                // A non-OK code, a null list and an empty list all end in onQuerySkuFailed, so
                // get(0) below always has an element.
                if (querySkuResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                    if (querySkuDetailListener != null) {
                        querySkuDetailListener.onQuerySkuFailed();
                    }
                    return;
                }
                final ProductDetails skuDetails = skuDetailsList.get(0);
                // The isSubs flag from the request, not the returned product's type, picks which
                // offer details are read.
                if (isSubs) {
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
                    if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()
                            && subscriptionOfferDetails.get(0) != null) {
                        // Uses the first offer and its first pricing phase; phases are listed in
                        // order, so an offer that opens with an introductory phase reports that
                        // phase's price.
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.get(0).getPricingPhases();
                        // An empty phase list or a null first phase counts as failure rather than
                        // success with no price.
                        if (pricingPhases.getPricingPhaseList().isEmpty() || pricingPhases.getPricingPhaseList().get(0) == null) {
                            if (querySkuDetailListener != null) {
                                querySkuDetailListener.onQuerySkuFailed();
                            }
                            return;
                        }
                        if (querySkuDetailListener != null) {
                            // The first argument is the value of the field named "zza", read from
                            // the ProductDetails object by reflection and cast to String; prices
                            // are in micros, so 4.99 arrives as 4990000.
                            querySkuDetailListener.onQuerySkuSuccess((String) ReflectUtils.INSTANCE.getFieldValueByFieldName("zza", skuDetails)
                                    , pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros(),
                                    pricingPhases.getPricingPhaseList().get(0).getPriceCurrencyCode());
                        }
                    } else {
                        if (querySkuDetailListener != null) {
                            querySkuDetailListener.onQuerySkuFailed();
                        }
                    }
                } else {
                    //非订阅
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                            skuDetails.getOneTimePurchaseOfferDetails();
                    // A one-time product with no offer details fails instead of reporting a
                    // missing price.
                    if (oneTimePurchaseOfferDetails != null) {
                        if (querySkuDetailListener != null) {
                            querySkuDetailListener.onQuerySkuSuccess((String) ReflectUtils.INSTANCE.getFieldValueByFieldName("zza", skuDetails)
                                    , oneTimePurchaseOfferDetails.getPriceAmountMicros(), oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                        }
                    } else {
                        if (querySkuDetailListener != null) {
                            querySkuDetailListener.onQuerySkuFailed();
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when neither query path has built the client yet.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Needed because the client was built with this object as its purchase listener; only product
     * details are read here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        //do nothing
    }

    /**
     * 批量查询SKU信息
     *
     * @param productIdList productId 列表
     * @param isSubs        是否订阅商品，订阅商品还是应用内商品
     */
    public void queryProductSkuDetails(final ArrayList<String> productIdList, final boolean isSubs) {
        // A null or empty id list is rejected before any client is built, failing with -1 and
        // passing event code 4015 to CollectionApi.gPay.
        if (productIdList != null && !productIdList.isEmpty()) {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
            }
            LogUtils.d(TAG, "startConnection");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    LogUtils.d(TAG, "Billing Connection finish,code=" + billingResult.getResponseCode());
                    // Every setup result, OK or not, goes to CollectionApi.gPay with code 4012 and
                    // the requested id count before branching.
                    CollectionApi.gPay("", "", "", "",
                            4012, "google service connect,size is " + productIdList.size(),
                            billingResult.getResponseCode(), billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        querySkuDetail(productIdList, isSubs);
                    } else {
                        // On a failed setup the connection is ended before the caller is failed
                        // with the library's code and debug message.
                        endConnection();
                        GSCallbackHelper.queryProductSkuDetailsFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    LogUtils.d(TAG, "Billing disconnected Connection");
                    endConnection();
                    CollectionApi.gPay("", "", "", "",
                            4011, "google service disconnect",
                            4011, "google service disconnect");
                    GSCallbackHelper.queryProductSkuDetailsFail(-1, "billing service disconnected");
                }
            });
        } else {
            //productId为空的情况，不执行查询操作
            CollectionApi.gPay("", "", "", "",
                    4015, "product id List is null or empty",
                    -1, "product id List is null or empty");
            GSCallbackHelper.queryProductSkuDetailsFail(-1, "product id List is null or empty");
        }
    }

    /**
     * Batch form of the query: one Product per id, all typed from the same isSubs flag, sent in a
     * single request.
     */
    private void querySkuDetail(final ArrayList<String> productIdList, final boolean isSubs) {
        QueryProductDetailsParams.Product productDetails;
        // querySkuDetails can query a list of SKU details at once.
        List<QueryProductDetailsParams.Product> productDetailsParamsList = new ArrayList<>();
        for (String productId : productIdList) {
            productDetails = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(isSubs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP).build();
            productDetailsParamsList.add(productDetails);
        }
        QueryProductDetailsParams.Builder queryProductDetailsParams = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParams.setProductList(productDetailsParamsList);
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams.build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                        LogUtils.d(TAG, "onSkuDetailsResponse,code=" + billingResult.getResponseCode());
                        LogUtils.d(TAG, "skuDetailsList:" + (skuDetailsList != null ? skuDetailsList.size() : "skuDetailsList is null"));
                        // A non-OK code, a null list or an empty list ends the connection and
                        // passes code 4013 with the library's result to CollectionApi.gPay.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                            endConnection();
                            CollectionApi.gPay("", "", "", "",
                                    4013, "query_sku_detail_failed",
                                    billingResult.getResponseCode(), billingResult.getDebugMessage());
                            // OK is response code 0, and with code 0 this branch is reached only
                            // for a null or empty list, so the ternary always picks the fixed
                            // message that separates this case from a library error.
                            if (billingResult.getResponseCode() == 0) {
                                //如果responseCode = 0 ，skuDetailsList可能会为null 或者 长度为0 ，需要区分
                                GSCallbackHelper.queryProductSkuDetailsFail(0, skuDetailsList != null && skuDetailsList.size() > 0 ? billingResult.getDebugMessage() : "sku details list is null or empty");
                            } else {
                                GSCallbackHelper.queryProductSkuDetailsFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                            return;
                        }
                        // One entity per returned product, in returned order; since the loop walks
                        // the returned list, its length can differ from productIdList.
                        ArrayList<SkuDetailsEntity> skuDetailsEntityList = new ArrayList<>();
                        SkuDetailsEntity skuDetailsEntity;
                        for (ProductDetails skuDetails : skuDetailsList) {
                            skuDetailsEntity = new SkuDetailsEntity();
                            skuDetailsEntity.setDescription(skuDetails.getDescription());
                            skuDetailsEntity.setProductId(skuDetails.getProductId());
                            skuDetailsEntity.setProductType(skuDetails.getProductType());
                            skuDetailsEntity.setTitle(skuDetails.getTitle());
                            skuDetailsEntity.setName(skuDetails.getName());
                            if (isSubs) {
                                //订阅商品
                                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                                        skuDetails.getSubscriptionOfferDetails();
                                // With no usable offer or phase the price fields stay unset, but
                                // the entity is still added with its name, title and description.
                                if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()
                                        && subscriptionOfferDetails.get(0) != null) {
                                    ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.get(0).getPricingPhases();
                                    if (!pricingPhases.getPricingPhaseList().isEmpty() && pricingPhases.getPricingPhaseList().get(0) != null) {
                                        skuDetailsEntity.setFormattedPrice(pricingPhases.getPricingPhaseList().get(0).getFormattedPrice());
                                        // Micros are the price times 1,000,000, so 0.99 becomes
                                        // 990000.
                                        skuDetailsEntity.setPriceAmountMicros(pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros());
                                        skuDetailsEntity.setPriceCurrencyCode(pricingPhases.getPricingPhaseList().get(0).getPriceCurrencyCode());
                                    }
                                }
                            } else {
                                //非订阅商品
                                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                        skuDetails.getOneTimePurchaseOfferDetails();
                                if (oneTimePurchaseOfferDetails != null) {
                                    skuDetailsEntity.setFormattedPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
                                    skuDetailsEntity.setPriceAmountMicros(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                                    skuDetailsEntity.setPriceCurrencyCode(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                                }
                            }
                            skuDetailsEntityList.add(skuDetailsEntity);
                        }
                        // Ended before the success callback, so the batch path leaves the client
                        // closed on success as well as failure.
                        endConnection();
                        CollectionApi.gPay("", "", "", "",
                                4014, "query_sku_detail_success,size is " + skuDetailsEntityList.size(),
                                billingResult.getResponseCode(), billingResult.getDebugMessage());
                        GSCallbackHelper.queryProductSkuDetailsSuccess(skuDetailsEntityList);
                    }
                });
    }
}
