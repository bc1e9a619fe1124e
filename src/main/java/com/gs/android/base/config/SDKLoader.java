package com.gs.android.base.config;

import android.content.Context;

import com.gs.android.base.interfaces.RevenueListener;
import com.gs.android.base.model.UserCompatibleHelper;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.service.HuaWeiPayService;
import com.gs.android.base.service.MyCardPayService;
import com.gs.android.base.service.OneStorePayService;

/**
 * SDKLoader.
 */
public class SDKLoader {
    /**
     * 安全域 firebase的监听
     */
    public static RevenueListener firebaseRevenueListener;
    /**
     * 不安全域 firebase的监听
     */
    public static RevenueListener revenueListener;
    /**
     * applicationContext.
     */
    public static Context applicationContext;

    /**
     * init SDK.
     */
    public static void init(Context context) {
        // Kept before the pay services start so the static context is already set when they run.
        applicationContext = context;

        // load all pay functions.
        loadPay(context);

        //账户关联
        UserCompatibleHelper helper = new UserCompatibleHelper();
        helper.load(context);
    }

    /**
     * loadPay.
     *
     * @param context context.
     */
    private static void loadPay(Context context) {
        // Every pay service is started on each init, one after the other in this order.
        GooglePayService.INSTANCE.start(context);
        OneStorePayService.INSTANCE.start(context);
        HuaWeiPayService.INSTANCE.start(context);
        MyCardPayService.INSTANCE.start(context);
    }

    /**
     * query exchange products.
     *
     * @param context context.
     */
    public static void queryExchangeProducts(Context context) {
        // Exchange queries and deliveries go only through the Google pay service.
        GooglePayService.INSTANCE.queryExchangeProducts(context);
    }

    /**
     * receive exchange product
     *
     * @param context       context
     * @param orderId       orderId.
     * @param payPrice      payPrice.
     * @param moneyCost     moneyCost.
     * @param currencyCode  currencyCode.
     * @param productId     productId.
     * @param purchaseToken purchaseToken.
     */
    public static void receiveExchangeProduct(Context context, String orderId, String payPrice, String moneyCost, String currencyCode, String productId, String purchaseToken) {
        // All values are passed on unchanged; prices and costs stay strings here.
        GooglePayService.INSTANCE.receiveExchangeProduct(context, orderId, payPrice, moneyCost, currencyCode, productId, purchaseToken);
    }
}
