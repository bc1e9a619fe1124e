/*
 * Checks what reaches the local server around init, a guest login, a tracked event and a purchase.
 * Init sends one activate report and no time.conf request. The login sends one login report. A
 * paid purchase gives two revenue reports, and together with the checkout event, two track_event
 * reports. The heartbeat starts only after time.conf has returned.
 */
package com.gs.android.dc;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionJobTest {

    @Test
    public void afterInitAndLoginReportsEventsRevenueAndHeartbeatsReachTheServer() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        assertEquals(1, SdkServer.counted("report activate"));
        // No config request yet at init; one shows up by the end of the purchase.
        assertEquals(0, SdkServer.counted("time.conf"));
        steps.run("unity login");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_ok");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        steps.run("unity trackEventParams 1 fb_level {\"level\":\"3\"}");
        assertEquals(1, SdkServer.counted("report login"));
        // the revenue listeners AdHelper set report a paid purchase, for AppsFlyer and Firebase
        BillingClient.registerProduct("inapp", "gem100", "Gems", "100 gems", 990000, "USD");
        BillingClient.payNext("gem100");
        // Enters zone s1 before paying; the pay JSON names the same server id and name.
        steps.run("unity notifyZone enter s1 Server1 r1 Hero extra");
        steps.run("unity pay {\"productID\":\"gem100\",\"productName\":\"Gems\",\"total_fee\":\"0.99\",\"productCount\":\"1\","
                + "\"game_money\":\"100\",\"out_trade_no\":\"T1\",\"body\":\"Gems\",\"extension_info\":\"x\",\"notify_url\":\"\","
                + "\"order_sign\":\"s\",\"subject\":\"Gems\",\"cpServerId\":\"s1\",\"cpServerName\":\"Server1\"}");
        steps.run("wait");
        assertEquals(2, SdkServer.counted("report track_revenue"));
        // two events: fb_level and the checkout AdHelper sends when the pay starts
        assertEquals(2, SdkServer.counted("report track_event"));
        // DcUpService got its config (recRate 60) and sends the first heartbeat 60 s later
        assertEquals(1, SdkServer.counted("time.conf"));
        // Polls once a second for up to 90 s, covering the 60 s delay with some margin, and stops
        // as soon as a heartbeat is counted.
        for (int i = 0; i < 90 && SdkServer.counted("heartbeat") == 0; i++) {
            Thread.sleep(1000);
        }
        // Checked right after the first heartbeat shows up, so exactly one is expected.
        assertEquals(1, SdkServer.counted("heartbeat"));
    }
}
