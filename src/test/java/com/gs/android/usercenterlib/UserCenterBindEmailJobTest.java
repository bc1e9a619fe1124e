/*
 * Checks that a guest binds an existing email account from the user center. Binding with no email
 * shows the email toast. Binding with the account's email and password reaches
 * UserCenterBindSuccessActivity without a bind message. Confirming then sends bind with that
 * account's uid and login_type 0, and returns to UserCenterActivity.
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterBindEmailJobTest {

    @Test
    public void aGuestBindsAnEmailAccountAndBecomesIt() throws Exception {
        Steps steps = UserCenterSteps.guest();
        // addAccount returns the new account's uid, which the bind data is compared with below.
        long ann = SdkServer.addAccount("ann@gmail.com", "secret1");
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        // The trailing number picks a grid item by position; item 0 leads to the account form
        // here.
        steps.run("click gs_id_user_center_gridview 0");
        steps.run("click gs_layout_id_account_login");
        steps.run("type gs_id_et_pwd secret1");
        steps.run("click gs_id_bt_bind");
        assertEquals("Please enter your email address", UserCenterSteps.toast());
        steps.run("type gs_id_et_username ann@gmail.com");
        steps.run("click gs_id_bt_bind");
        steps.run("wait");
        // No bind message is sent yet on the success screen; it comes only after confirming.
        assertNull(Steps.sent("bind"));
        assertTrue(steps.front() instanceof UserCenterBindSuccessActivity);
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        JSONObject bind = UserCenterSteps.data("bind");
        assertEquals(String.valueOf(ann), bind.getString("uid"));
        assertEquals("0", bind.getString("login_type"));
        assertTrue(steps.front() instanceof UserCenterActivity);
    }
}
