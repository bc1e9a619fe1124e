/*
 * Checks Google sign-in twice. With no account set, backing out of sign-in shows an
 * authorization-cancelled toast, and closing the login window sends nologin with code 10032 and no
 * Login. After GoogleSignIn.setAccount provides an account, the same clicks reach the agreement
 * screen, and the game gets a Login with login_type 1 and a username built from the uid.
 */
package com.gs.android.googlelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    @Test
    public void cancelledSignInFailsThenThePickedAccountLogsIn() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_google_login");
        steps.run("back");
        assertEquals("Authorization cancelled", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        steps.run("click iv_gs_title_close");
        assertEquals(10032, Steps.sent("nologin").getInt("code"));
        assertNull(Steps.sent("Login"));

        // Without an account set, the earlier sign-in ended cancelled; from here the same back
        // step returns this account instead.
        GoogleSignIn.setAccount("117204589311", "4/0AbCdEf");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_google_login");
        steps.run("back");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        JSONObject user = new JSONObject(Steps.sent("Login").getString("data"));
        assertEquals("1", user.getString("login_type"));
        // The username is derived from the uid, e.g. a uid of 5 gives Player5.
        assertEquals("Player" + user.getString("uid"), user.getString("username"));
    }
}
