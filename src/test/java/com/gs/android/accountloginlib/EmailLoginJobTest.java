/*
 * Walks the email login screen from the Unity login call. An empty email and a wrong password are
 * each refused by a toast, with no Login or nologin message. The right password then logs in, and
 * the Login message carries the account's uid, the email as username, login_type "0" and a
 * non-empty access token. logIn and toast are helpers that the other login and registration tests
 * call for the same screen.
 */
package com.gs.android.accountloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginJobTest {

    @Test
    public void emptyEmailAndWrongPasswordAreRefusedThenTheRightOneLogsIn() throws Exception {
        Steps steps = Steps.start();
        // addAccount returns the uid the server assigned; the Login message must echo it as a
        // string.
        long uid = SdkServer.addAccount("ann@gmail.com", "secret1");
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        steps.run("click gs_id_bt_login");
        assertEquals("Please enter your email address", toast());
        // the button takes a tap only 3 s after the last one
        steps.run("wait");
        steps.run("wait");
        logIn(steps, "ann@gmail.com", "wrong");
        assertEquals("Wrong password", toast());
        // The refused attempt must send neither a Login nor a nologin message to Unity.
        assertNull(Steps.sent("Login"));
        assertNull(Steps.sent("nologin"));
        steps.run("wait");
        logIn(steps, "ann@gmail.com", "secret1");
        steps.run("wait");
        JSONObject login = new JSONObject(Steps.sent("Login").getString("data"));
        assertEquals(String.valueOf(uid), login.getString("uid"));
        assertEquals("ann@gmail.com", login.getString("username"));
        assertEquals("0", login.getString("login_type"));
        assertFalse(login.getString("access_token").isEmpty());
    }

    /** Types the account on the email login screen, logs in and agrees to the user agreement if it is shown. */
    public static void logIn(Steps steps, String email, String pwd) {
        // Expects the email login screen to be in front. The wait after the login tap lets the
        // request return before the agree button is tapped.
        steps.run("type gs_id_et_username " + email);
        steps.run("type gs_id_et_pwd " + pwd);
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
    }

    /**
     * Expects the latest toast's view to be a TextView and returns its text.
     */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
