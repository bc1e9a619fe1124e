package com.gs.android.usercenterlib;

import android.widget.TextView;

import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * What the user-center jobs share: a user logged in through the real screens, the last toast, and a
 * call to the server stand-in made as another device would.
 */
final class UserCenterSteps {

    /**
     * Brings up a fresh app logged in as a guest: init, guest login, the guest notice, then the
     * agreement.
     */
    static Steps guest() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_ok");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        return steps;
    }

    /**
     * Registers the account on the server first, then logs in through the account screen and
     * accepts the agreement.
     */
    static Steps emailUser(String email, String pwd) {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("account " + email + " " + pwd);
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        steps.run("type gs_id_et_username " + email);
        steps.run("type gs_id_et_pwd " + pwd);
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        return steps;
    }

    /** The data of the last Unity message of that type, as JSON. */
    static JSONObject data(String callbackType) throws Exception {
        // Throws if no message of that type was sent, because sent() then returns null.
        return new JSONObject(Steps.sent(callbackType).getString("data"));
    }

    /**
     * A toast with a custom TextView holds its text there; otherwise the toast's plain text is
     * used.
     */
    static String toast() {
        Object custom = ShadowToast.getLatestToast().getView();
        return custom instanceof TextView ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Posts the form to /gapi/client/{method}; the answer's code. */
    static int server(String method, String form) throws Exception {
        // Goes straight to the local server, not through the SDK's HTTP client, so the app sees
        // the change only through its own later calls.
        HttpURLConnection call = (HttpURLConnection) new URL("http://127.0.0.1:" + SdkServer.PORT + "/gapi/client/" + method).openConnection();
        // Writing a body with output enabled makes HttpURLConnection send a POST.
        call.setDoOutput(true);
        try (OutputStream out = call.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body as one token.
        try (Scanner in = new Scanner(call.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getInt("code");
        }
    }
}
