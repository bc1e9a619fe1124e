/*
 * Checks that init sends a match message with data "0" and an Init message whose obbVersion is 0
 * and whose sdk_udid is not empty. A later getUDID call must report the same sdk_udid in a
 * devicesInfo message.
 */
package com.komoe.fgusgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void initSendsMatchAndInitThenTheSameUdid() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        assertEquals("0", Steps.sent("match").getString("data"));
        JSONObject init = new JSONObject(Steps.sent("Init").getString("data"));
        assertEquals(0, init.getInt("obbVersion"));
        String udid = init.getString("sdk_udid");
        assertFalse(udid.isEmpty());
        steps.run("unity getUDID");
        assertEquals(udid, new JSONObject(Steps.sent("devicesInfo").getString("data")).getString("sdk_udid"));
    }
}
