/*
 * Runs email registration from the login menu. The next button refuses an empty email. The confirm
 * screen refuses to go on until the mail link has been opened. No Login message arrives until the
 * final confirm and the agreement. The name is typed without a domain, and the Login message
 * carries it back as a full address, with login_type "0".
 */
package com.gs.android.accountreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.accountloginlib.EmailLoginJobTest;
import com.gs.android.accountreg.activity.EmailRegConfirmActivity;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailRegistrationJobTest {

    @Test
    public void theAccountExistsAndIsLoggedInOnceTheMailLinkIsOpened() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        steps.run("click gs_id_bt_register");
        // The password is filled first, so only the missing email can make next fail.
        steps.run("type gs_id_et_pwd secret1");
        steps.run("click gs_id_bt_next");
        assertEquals("Please enter your email address", EmailLoginJobTest.toast());
        // Typed without a domain; the Login message later carries the full address.
        steps.run("type gs_id_et_user ann");
        steps.run("click gs_id_bt_next");
        steps.run("wait");
        steps.run("click gs_id_bt_email_confirm_next");
        steps.run("wait");
        assertEquals("Please open the link in the email first", EmailLoginJobTest.toast());
        assertTrue(steps.front() instanceof EmailRegConfirmActivity);
        // Opens the link mailed to that address; after it the same next button goes on.
        steps.run("mail ann@gmail.com");
        steps.run("click gs_id_bt_email_confirm_next");
        steps.run("wait");
        // Confirming the mail alone does not log in; the confirm button and the agreement still
        // have to follow.
        assertNull(Steps.sent("Login"));
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        JSONObject login = new JSONObject(Steps.sent("Login").getString("data"));
        assertEquals("ann@gmail.com", login.getString("username"));
        assertEquals("0", login.getString("login_type"));
    }
}
