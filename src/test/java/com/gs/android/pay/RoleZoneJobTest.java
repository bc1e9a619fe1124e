/*
 * Checks that pay needs a zone. Logged in but outside any zone, pay reports code 5. After
 * createRole and notifyZone enter, the same pay opens ForeignPayActivity, and its payInfo bundle
 * carries the role id, role name and server id.
 */
package com.gs.android.pay;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.gs.android.googlepaylib.ForeignPayActivity;
import com.gs.android.googlepaylib.PayJobTest;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleZoneJobTest {

    @Test
    public void payWaitsForTheZoneThenCarriesTheRole() throws Exception {
        Steps steps = PayJobTest.logIn(PayJobTest.started());
        steps.run("unity pay 10001 cp-1 ext http://127.0.0.1/notify gem100 s1 Server-One");
        // The refusal is reported as soon as pay returns, with no wait in between.
        assertEquals(5, new JSONObject(Steps.sent("Pay").getString("data")).getInt("code"));

        steps.run("unity createRole r1 Hero s1 Server-One");
        steps.run("unity notifyZone enter Server-One r1 Hero s1 Server-One");
        steps.run("wait");
        steps.run("unity pay 10001 cp-1 ext http://127.0.0.1/notify gem100 s1 Server-One");
        // The front activity is read straight after pay, and its intent's payInfo bundle holds the
        // values from the zone.
        Bundle payInfo = ((ForeignPayActivity) steps.front()).getIntent().getBundleExtra("payInfo");
        assertEquals("r1", payInfo.getString("role_id"));
        assertEquals("Hero", payInfo.getString("role_name"));
        assertEquals("s1", payInfo.getString("cp_server_id"));
    }
}
