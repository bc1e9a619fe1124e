/*
 * Checks that paid orders come back page by page. Three gem100 purchases, cp-1 to cp-3, are paid.
 * The first query returns two orders and nextPageToken 2. Passing that token as the last argument
 * returns the remaining order with an empty token.
 */
package com.gs.android.pay;

import com.android.billingclient.api.BillingClient;

import static org.junit.Assert.assertEquals;

import com.gs.android.googlepaylib.PayJobTest;
import com.komoe.fgusgp.Steps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Test
    public void paidOrdersComePageByPage() throws Exception {
        Steps steps = PayJobTest.inZone();
        steps.run("store product gem100 0.99");
        for (int i = 1; i <= 3; i++) {
            // Each pay needs its own payNext, so each of the three orders is really paid.
            BillingClient.payNext("gem100");
            steps.run("unity pay 10001 cp-" + i + " ext http://127.0.0.1/notify gem100 s1 Server-One");
            steps.run("wait");
        }
        steps.run("unity queryHistoryOrders 0 0 2 0");
        steps.run("wait");
        JSONObject page = new JSONObject(Steps.sent("queryHistoryOrders").getString("data"));
        JSONArray orders = new JSONArray(page.getString("orders"));
        assertEquals(2, orders.length());
        // Orders come oldest first, so cp-2 is the second entry on the first page.
        assertEquals("cp-2", orders.getJSONObject(1).getString("out_trade_no"));
        assertEquals("2", page.getString("nextPageToken"));

        // The last argument is now the token from the first page, so listing continues after the
        // second order.
        steps.run("unity queryHistoryOrders 0 0 2 2");
        steps.run("wait");
        page = new JSONObject(Steps.sent("queryHistoryOrders").getString("data"));
        orders = new JSONArray(page.getString("orders"));
        assertEquals(1, orders.length());
        assertEquals("cp-3", orders.getJSONObject(0).getString("out_trade_no"));
        // An empty token marks the last page.
        assertEquals("", page.getString("nextPageToken"));
    }
}
