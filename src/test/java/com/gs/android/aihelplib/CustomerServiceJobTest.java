/*
 * Drives the customer service flow after registerAiHelp. No count is sent while no user is logged
 * in. A guest login gives an unread count of 0, and a server reply for that uid raises it to 1 on
 * a later poll. The user info update and the page call are then checked against the request the
 * local server prints, and against the page URL, which carries the user's access token and
 * language. Closing the page through the JS bridge returns to MainActivity.
 */
package com.gs.android.aihelplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.weblib.CustomerServiceActivity;
import com.komoe.fgusgp.MainActivity;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest {

    @Test
    public void unreadRepliesArePolledForTheUserAndThePageOpensWithHisKey() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity registerAiHelp");
        steps.run("wait");
        // no user, no count
        assertNull(Steps.sent("setAiHelpCount"));
        steps.run("unity login");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_ok");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        steps.run("wait");
        assertEquals(0, count());
        JSONObject user = new JSONObject(Steps.sent("Login").getString("data"));
        // Adds a reply on the server for this uid; the following waits let the poll pick it up.
        SdkServer.csReply(user.getLong("uid"), "We found your lost item.");
        steps.run("wait");
        steps.run("wait");
        assertEquals(1, count());
        // System.out is swapped so that what the server prints during the two calls can be read.
        // The finally block restores it and echoes the captured text so it still shows in the test
        // output.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Of these values only the last, 12, appears in the checked request, as custom_data.
            steps.run("unity UpdataCSUserInfo role7 Server3 Hero 12");
            steps.run("unity loadCustomerServicePage server3 role7 Hero");
            steps.run("wait");
        } finally {
            System.setOut(out);
            out.print(printed);
        }
        // the page call's three values, the game's server under its own name; custom_data as UpdataCSUserInfo set it
        assertTrue(printed.toString().contains("server /api/common/cs/user -> 0 {\"user_id\":\"server3\",\"user_name\":\"role7\","
                + "\"cp_server_id\":\"Hero\",\"custom_data\":\"12\",\"user_tag\":\"\",\"token\":\"\"}"));
        assertTrue(steps.front() instanceof CustomerServiceActivity);
        // game_id matches the 20 given to init, and access_key is the guest's access token.
        assertEquals("http://127.0.0.1:18080/customer_service.html?game_id=20&access_key=" + user.getString("access_token") + "&lang=en",
                steps.url());
        steps.run("js GSJSBridge.closeWeb");
        assertTrue(steps.front() instanceof MainActivity);
    }

    /**
     * Reads aiHelpCount from the setAiHelpCount message; it throws if none has been sent.
     */
    private static int count() throws Exception {
        return new JSONObject(Steps.sent("setAiHelpCount").getString("data")).getInt("aiHelpCount");
    }
}
