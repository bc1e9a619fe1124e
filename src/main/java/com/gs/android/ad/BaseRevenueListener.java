/*
 * On a successful payment, reports the same order, product and price strings to both Adjust and
 * AppsFlyer; AdHelper.init installs it as the revenue listener.
 */
package com.gs.android.ad;

import android.content.Context;

import com.gs.android.appsflyerlib.AFHelper;
import com.gs.android.base.interfaces.RevenueListener;
import com.gs.android.base.service.AdJustService;

public class BaseRevenueListener implements RevenueListener {
    @Override
    public void onPaySuccess(Context context, String orderId, String productId, String price) {
        AdJustService.INSTANCE.reportRevenue(context, orderId, productId, price);
        AFHelper.reportRevenue(context, orderId, productId, price);
    }
}
