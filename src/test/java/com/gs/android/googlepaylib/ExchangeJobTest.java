/*
 * Checks the exchange flow for a purchase the store holds outside any pay call.
 * queryExchangeProducts lists gem500. receiveExchangeProduct then delivers it with the game's
 * order number cp-9 and a trade number starting with BS. A second query answers with outer code
 * 200 and an inner code 1 instead of the product list.
 */
package com.gs.android.googlepaylib;

import com.android.billingclient.api.BillingClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJobTest {

    @Test
    public void redeemedPurchaseIsListedThenReceivedOnce() throws Exception {
        Steps steps = PayJobTest.inZone();
        steps.run("store product gem500 4.99");
        BillingClient.addPurchase(BillingClient.ProductType.INAPP, "gem500", null, null);
        steps.run("unity queryExchangeProducts");
        steps.run("wait");
        // Products arrives as a string holding a bracketed list, not as a JSON array.
        assertEquals("{\"Products\":\"[gem500]\"}", Steps.sent("queryExchangeProducts").getString("data"));

        steps.run("unity receiveExchangeProduct 10001 s1 Server-One cp-9 gem500 http://127.0.0.1/notify ext");
        steps.run("wait");
        JSONObject received = new JSONObject(Steps.sent("receiveExchangeProduct").getString("data"));
        assertEquals("gem500", received.getString("product_id"));
        assertEquals("cp-9", received.getString("out_trade_no"));
        assertTrue(received.getString("trade_no").startsWith("BS"));

        steps.run("unity queryExchangeProducts");
        steps.run("wait");
        assertEquals(200, Steps.sent("queryExchangeProducts").getInt("code"));
        // The inner code is read from the data string, which is parsed separately from the outer
        // message.
        assertEquals(1, new JSONObject(Steps.sent("queryExchangeProducts").getString("data")).getInt("code"));
    }
}
