/*
 * Rebuilds by hand the state a run leaves when a purchase was paid and consumed in the store but
 * never verified, then checks that the next start verifies it. It starts the SDK server, logs in a
 * guest and adds an order through server. It then gives the store a matching purchase and consumes
 * it through a BillingClient it connects itself. Finally it saves a PendingPurchase built from
 * that purchase. After PayJobTest.started, it waits until the pending list is empty, and the
 * server history must then show the order with the store's order id.
 */
package com.gs.android.googlepaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.googlepaylib.model.PendingPurchase;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingPurchaseRetryTest {

    @Test
    public void purchaseLeftUnverifiedIsVerifiedOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the last run: an order paid in the store and consumed, the app gone before the server's answer
        SdkServer.start();
        String key = PayJobTest.server("tourist.login").getString("access_key");
        JSONObject order = PayJobTest.server("add.order", "access_key", key, "product_id", "gem100", "out_trade_no", "cp-7");
        Purchase purchase = BillingClient.addPurchase(BillingClient.ProductType.INAPP, "gem100",
                order.getString("obfuscated_account_id"), order.getString("obfuscated_profile_id"));
        // The listener ignores purchase updates; this client is only used to consume.
        BillingClient store = BillingClient.newBuilder(context).setListener((result, purchases) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Consume is requested only inside onBillingSetupFinished, once the connection is
                // set up.
                store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (done, token) -> { });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Idles the main looper so the work the connection posted there has run before the pending
        // record is saved.
        shadowOf(Looper.getMainLooper()).idle();
        // The record copies the store purchase's order id, original JSON and signature.
        PendingPurchase pending = new PendingPurchase();
        pending.setGoogleOrderId(purchase.getOrderId());
        pending.setGoogleData(purchase.getOriginalJson());
        pending.setGoogleSign(purchase.getSignature());
        GooglePendingPurchasePreference preference = new GooglePendingPurchasePreference(context);
        preference.savePendingPurchase(pending);

        Steps steps = PayJobTest.started();
        // Waits at most 8 times and stops as soon as the list is empty; if 8 were not enough, the
        // assertion below fails.
        for (int i = 0; i < 8 && !preference.getPendingPurchaseList().isEmpty(); i++) {
            steps.run("wait");
        }
        assertTrue(preference.getPendingPurchaseList().isEmpty());
        JSONArray paid = PayJobTest.server("query.history.order", "access_key", key).getJSONArray("history_paid_orders");
        assertEquals(order.getString("order_no"), paid.getJSONObject(0).getString("order_no"));
        // The paid order carries the store's order id, which ties it to the purchase saved as
        // pending.
        assertEquals(purchase.getOrderId(), paid.getJSONObject(0).getString("google_order_id"));
    }
}
