package com.gs.android.googlepaylib;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gs.android.base.model.UserModel;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.gs.android.googlepaylib.model.PendingPurchase;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayVerifyRefusedTest {

    @Test
    public void purchaseTheServerRefusesIsNotDeliveredAndStaysPending() throws Exception {
        Steps steps = PayJobTest.inZone();
        // the store holds a purchase of gem500 made for an order of gem100: the server refuses it
        String key = UserModel.getInstance().getUser().getAccessKey();
        JSONObject order = PayJobTest.server("add.order", "access_key", key, "product_id", "gem100", "out_trade_no", "cp-8");
        Purchase purchase = BillingClient.addPurchase(BillingClient.ProductType.INAPP, "gem500",
                order.getString("obfuscated_account_id"), order.getString("obfuscated_profile_id"));

        // the next pay settles the purchases the store holds first; the user then cancels in the store
        steps.run("store product gem100 0.99");
        // This positional form of pay is the one HistoryJobTest and RoleZoneJobTest also use, here
        // with order cp-9 for gem100 on server s1.
        steps.run("unity pay 10001 cp-9 ext http://127.0.0.1/notify gem100 s1 Server-One");
        steps.run("wait");
        assertEquals(1, PayJobTest.payCode());
        List<PendingPurchase> pending = new GooglePendingPurchasePreference(RuntimeEnvironment.getApplication()).getPendingPurchaseList();
        assertEquals(1, pending.size());
        // A pending entry is what the next start tries to verify again, as
        // PendingPurchaseRetryTest shows.
        assertEquals(purchase.getOrderId(), pending.get(0).getGoogleOrderId());
        // An empty paid history means nothing was delivered for the refused purchase.
        assertEquals(0, PayJobTest.server("query.history.order", "access_key", key).getJSONArray("history_paid_orders").length());
    }
}
