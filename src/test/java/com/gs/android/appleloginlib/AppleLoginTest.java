/*
 * Checks the Apple sign-in web flow. The button opens the authorize URL with a redirect to the
 * local server. A redirect carrying an error shows "Authorization cancelled" and sends no Login. A
 * redirect carrying a code and an id_token, followed by the agreement, logs in with login_type "5"
 * and a username of "Player" plus the uid.
 */
package com.gs.android.appleloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppleLoginTest {

    @Test
    public void redirectWithoutCodeCancelsAndWithCodeLogsIn() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_apple_login");
        assertEquals("https://appleid.apple.com/auth/authorize?client_id=placeholder-apple-login-client-id"
                + "&redirect_uri=http://127.0.0.1:18080/apple/redirect&response_type=code id_token", steps.url());
        // Loads the redirect URL as the page would navigate to it; the result sits in the fragment
        // after #, not in the query.
        steps.run("web http://127.0.0.1:18080/apple/redirect#error=user_cancelled_authorize");
        assertEquals("Authorization cancelled", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(Steps.sent("Login"));

        steps.run("wait");
        steps.run("click gs_layout_id_apple_login");
        // The same redirect, now carrying a code and an id_token, is what leads to the login.
        steps.run("web http://127.0.0.1:18080/apple/redirect#code=c3a1f0e2&id_token=eyJhbGciOiJSUzI1NiJ9");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        JSONObject user = new JSONObject(Steps.sent("Login").getString("data"));
        assertEquals("5", user.getString("login_type"));
        assertEquals("Player" + user.getString("uid"), user.getString("username"));
    }
}
