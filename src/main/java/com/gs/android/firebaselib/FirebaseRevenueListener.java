/*
 * Forwards each successful payment from RevenueListener to FirebaseHelper.reportRevenue unchanged;
 * FirebaseHelper.init is what installs it.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.gs.android.base.interfaces.RevenueListener;

public class FirebaseRevenueListener implements RevenueListener {

    @Override
    public void onPaySuccess(Context context, String revenue, String currency,String orderId) {
        FirebaseHelper.reportRevenue(context, revenue, currency,orderId);
    }

}
