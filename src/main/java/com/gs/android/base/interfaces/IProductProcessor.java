package com.gs.android.base.interfaces;

import android.content.Context;

/**
 * Exchange products (redeemed in the store, delivered by the game).
 */
public interface IProductProcessor {

    void start(Context context);

    void queryExchangeProducts(Context context);

    /**
     * price comes as text alongside currencyType, and nothing here parses it.
     */
    void receiveExchangeProduct(Context context, String purchases, String orderNo, String developerPayload,
                                String productId, String currencyType, String price);
}
