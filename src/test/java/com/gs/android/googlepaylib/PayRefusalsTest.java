/*
 * Checks two pays that end without a purchase. Before login, payCode is 4. After logging in and
 * entering the zone, with the store set to pay but no gem100 on sale, payCode is 2.
 */
package com.gs.android.googlepaylib;

import com.android.billingclient.api.BillingClient;

import static org.junit.Assert.assertEquals;

import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRefusalsTest {

    @Test
    public void noLoginThenUnknownProductEndUnpaid() throws Exception {
        Steps steps = PayJobTest.started();
        steps.run(PayJobTest.PAY + ",\"cpServerName\":\"Server-One\"}");
        // No wait comes first: the refusal has already been sent when the pay step returns.
        assertEquals(4, PayJobTest.payCode());

        // the user would pay, but the store has no product gem100 on sale
        PayJobTest.logIn(steps).run("unity notifyZone enter Server-One r1 Hero s1 Server-One");
        BillingClient.payNext("gem100");
        steps.run(PayJobTest.PAY + ",\"cpServerName\":\"Server-One\"}");
        steps.run("wait");
        assertEquals(2, PayJobTest.payCode());
    }
}
