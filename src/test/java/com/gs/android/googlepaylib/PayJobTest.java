/*
 * Holds the setup shared by the pay, exchange, history and zone tests, plus one test of a full
 * purchase. started, logIn and inZone run in that order, each taking the Steps that the one before
 * returns. server posts a form to the local SDK server and returns the reply's data object, and
 * payCode reads the code inside the last Pay message. The test checks that a pay without
 * cpServerName sends no Pay. It also checks that a paid purchase ends with code 10010, a server
 * history order matching the logged bs_trade_no, no pending purchases, and a consumed store
 * purchase.
 */
package com.gs.android.googlepaylib;

import com.android.billingclient.api.BillingClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.base.model.UserModel;
import com.gs.android.googlepaylib.model.GooglePendingPurchasePreference;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    /**
     * The JSON is left unclosed: callers append either a closing brace or more fields such as
     * cpServerName followed by one.
     */
    static final String PAY = "unity pay {\"productID\":\"gem100\",\"productName\":\"Gems\",\"total_fee\":\"0.99\",\"productCount\":\"1\","
            + "\"game_money\":\"100\",\"out_trade_no\":\"cp-1\",\"body\":\"Gems\",\"extension_info\":\"ext\",\"notify_url\":\"http://127.0.0.1/notify\","
            + "\"order_sign\":\"sign\",\"subject\":\"Gems\",\"cpServerId\":\"s1\"";

    /** Starts the game as Unity does. */
    public static Steps started() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        return steps;
    }

    /** Logs in as a guest through the screens. */
    public static Steps logIn(Steps steps) {
        // The guest path is the tourist button, the message dialog's ok and the agreement, each
        // click followed by a wait.
        for (String step : new String[]{"unity login", "wait", "click gs_layout_id_tourist_login", "wait", "click gs_id_message_dialog_ok", "wait",
                "click gs_id_btn_agree", "wait"}) {
            steps.run(step);
        }
        return steps;
    }

    /** Started, logged in and in the zone of server s1 with role r1. */
    public static Steps inZone() {
        Steps steps = logIn(started());
        steps.run("unity notifyZone enter Server-One r1 Hero s1 Server-One");
        steps.run("wait");
        return steps;
    }

    /** Calls the server stand-in's API with these name, value pairs, as a setup or a check does; returns its data. */
    static JSONObject server(String method, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Builds a URL-encoded body; e.g. pairs ("a", "x y", "b", "1") give a=x+y&b=1. An odd
            // number of arguments throws on pairs[i + 1].
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + SdkServer.PORT + "/gapi/client/" + method).openConnection();
        // Turning on output makes HttpURLConnection send the form as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The reply must be a JSON object with a data object, or JSONException is thrown.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    static int payCode() throws Exception {
        // Pay's data is itself a JSON string, so it is parsed a second time to reach the code.
        return new JSONObject(Steps.sent("Pay").getString("data")).getInt("code");
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        Steps steps = inZone();
        steps.run("store product gem100 0.99");
        steps.run(PAY + "}");
        steps.run("wait");
        // Without cpServerName the pay sends no Pay message to the game.
        assertNull(Steps.sent("Pay"));

        // Without this the store flow ends unpaid, as in PayVerifyRefusedTest, where no payNext is
        // set and payCode is 1.
        BillingClient.payNext("gem100");
        steps.run(PAY + ",\"cpServerName\":\"Server-One\"}");
        steps.run("wait");
        assertEquals(10010, Steps.sent("Pay").getInt("code"));
        JSONObject numbers = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Finalgear")) {
            // Keeps the last Finalgear log line that starts as a bs_trade_no JSON object; if no
            // line matches, numbers stays null and the next assertion throws.
            numbers = item.msg.startsWith("{\"bs_trade_no\"") ? new JSONObject(item.msg) : numbers;
        }
        assertEquals("cp-1", numbers.getString("out_trade_no"));
        JSONArray paid = server("query.history.order", "access_key", UserModel.getInstance().getUser().getAccessKey())
                .getJSONArray("history_paid_orders");
        assertEquals(numbers.getString("bs_trade_no"), paid.getJSONObject(0).getString("order_no"));
        // pay_money is in cents: the total_fee of 0.99 becomes 99.
        assertEquals("99", paid.getJSONObject(0).getString("pay_money"));
        // An empty pending list shows the purchase was verified and removed from the pending
        // store.
        assertTrue(new GooglePendingPurchasePreference(RuntimeEnvironment.getApplication()).getPendingPurchaseList().isEmpty());
        boolean consumed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePay")) {
            // A single consume log with code 0 is enough to count the purchase as consumed.
            consumed |= item.msg.equals("onConsumeResponse,code=0");
        }
        assertTrue(consumed);
    }
}
