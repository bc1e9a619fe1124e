package com.gs.android.base.interfaces;

import android.content.Context;

/**
 * Told of each completed payment, to report the revenue to an analytics service.
 */
public interface RevenueListener {

    /**
     * price comes as text, and the listener does any parsing.
     */
    void onPaySuccess(Context context, String price, String currency, String orderId);
}
