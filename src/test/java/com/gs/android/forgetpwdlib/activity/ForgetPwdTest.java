/*
 * Drives the forgotten-password flow from start to end through the Steps script, beginning with an
 * account whose password is secret1. It checks each validation toast on the way: an empty email, a
 * wrong image code, an email link not yet opened, and passwords that do not match. After the
 * reset, logging in with the old password must fail without a Login message reaching the game.
 * Logging in with the new password must send a Login message that carries the account's username.
 */
package com.gs.android.forgetpwdlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Steps steps = Steps.start();
        steps.run("account ann@gmail.com secret1");
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("wait");
        steps.run("click gs_layout_id_account_login");
        steps.run("click gs_id_find_pwd");
        steps.run("wait");
        steps.run("click gs_id_bt_next");
        assertEquals("Please enter your email address", toast());
        steps.run("type gs_id_et_user ann@gmail.com");
        steps.run("type gs_id_et_captcha x");
        steps.run("click gs_id_bt_next");
        steps.run("wait");
        // The captcha x is rejected, so the user stays on ForgetEmailPwdActivity instead of moving
        // to the email confirmation.
        assertEquals("The image code is incorrect", toast());
        assertTrue(steps.front() instanceof ForgetEmailPwdActivity);
        steps.run("captcha gs_id_et_captcha");
        steps.run("click gs_id_bt_next");
        steps.run("wait");
        steps.run("click gs_id_bt_email_confirm_next");
        steps.run("wait");
        assertEquals("Please open the link in the email first", toast());
        // Before the mail step the confirm click only shows the toast above; after it, the same
        // click moves on to the new-password screen.
        steps.run("mail ann@gmail.com");
        steps.run("click gs_id_bt_email_confirm_next");
        steps.run("wait");
        steps.run("type gs_id_pwd1 newpass2");
        steps.run("type gs_id_pwd2 newpass3");
        steps.run("click gs_id_bt_confirm");
        assertEquals("The two passwords do not match", toast());
        // Only the second field is typed again; the first still holds newpass2 from the earlier
        // step.
        steps.run("type gs_id_pwd2 newpass2");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        // A second confirm click follows the successful reset, and the login fields typed next
        // belong to the screen it leads to.
        steps.run("click gs_id_bt_confirm");
        steps.run("type gs_id_et_username ann@gmail.com");
        steps.run("type gs_id_et_pwd secret1");
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        assertEquals("Wrong password", toast());
        // A failed login must not report Login to the game at all, so the later Login can only
        // come from the new password.
        assertNull(Steps.sent("Login"));
        steps.run("wait");
        steps.run("wait");
        steps.run("type gs_id_et_pwd newpass2");
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        // The Login message's data is itself a JSON string, so it is parsed a second time to read
        // the username.
        assertEquals("ann@gmail.com", new JSONObject(Steps.sent("Login").getString("data")).getString("username"));
    }

    /**
     * Reads the most recent toast Robolectric recorded, so each assertion sees whatever toast was
     * shown last; its view must be a TextView for the cast to hold.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
