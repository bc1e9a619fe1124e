/*
 * Implements IProductProcessor by wiring Google Play helper classes to the SDK's global
 * GSCallbackHelper: start schedules purchase verification and consumption, while the two
 * exchange-product methods create a helper with a listener that forwards success or failure to the
 * matching GSCallbackHelper method. No state is kept; each call builds new helper objects.
 */
package com.gs.android.anonymous;

import android.content.Context;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.interfaces.IProductProcessor;
import com.gs.android.googlepaylib.model.GoogleVerifyHelper;
import com.gs.android.googlepaylib.model.ProductConsumer;
import com.gs.android.googlepaylib.model.QueryExchangeProductHelper;
import com.gs.android.googlepaylib.model.ReceiveGoogleProductHelper;

import java.util.List;

public class ProductProcessor implements IProductProcessor {
    @Override
    public void start(Context context) {
        //定时任务
        new GoogleVerifyHelper(context).scheduleVerify();
        // Only the scheduling is set up here; no result is reported back to the caller.
        new ProductConsumer(context).scheduleConsume();
    }

    @Override
    public void queryExchangeProducts(Context context) {
        // Results reach the game only through GSCallbackHelper, not through a return value or a
        // caller callback.
        new QueryExchangeProductHelper(context, new QueryExchangeProductHelper.QueryExchangeProductsListener() {
            @Override
            public void onQueryExchangeProductsSuccess(List<String> purchases) {
                GSCallbackHelper.onQueryExchangeProductsSuccess(purchases);
            }

            @Override
            public void onQueryExchangeProductsFail(int code, String msg) {
                GSCallbackHelper.onQueryExchangeProductsFailure(code, msg);
            }
        }).queryExchangePurchase();
    }

    @Override
    public void receiveExchangeProduct(Context context, String purchases, String orderNo,
                                       String developerPayload, String productId, String currencyType, String price) {
        // The six strings are passed to receiveExchangeProduct in the order they arrived; success
        // reports the purchase, product id and price the helper returns.
        new ReceiveGoogleProductHelper(context, new ReceiveGoogleProductHelper.ReceiveExchangeProductListener() {
            @Override
            public void onReceiveExchangeProductSuccess(String purchase, String productId, String price) {
                GSCallbackHelper.onReceiveExchangeProductSuccess(purchase, productId, price);
            }

            @Override
            public void onReceiveExchangeProductFail(int code, String msg) {
                GSCallbackHelper.onReceiveExchangeProductFail(code, msg);
            }
        }).receiveExchangeProduct(purchases, orderNo, developerPayload, productId, currencyType, price);
    }
}
