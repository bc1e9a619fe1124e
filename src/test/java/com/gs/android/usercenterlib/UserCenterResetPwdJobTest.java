/*
 * Drives the password-change screen of the user center end to end for an email account. A wrong
 * old password must leave UserCenterResetPwdActivity in front with a "Wrong password" toast. The
 * right old password must end in a Logout message whose data is onLogout. Logging in again with
 * the new password must then return an access_token that differs from the first login's.
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterResetPwdJobTest {

    @Test
    public void theOldPasswordMustBeRightThenTheNewOneLogsIn() throws Exception {
        Steps steps = UserCenterSteps.emailUser("ann@gmail.com", "secret1");
        String before = UserCenterSteps.data("Login").getString("access_token");
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        // Position 0 of the user-center grid is the entry that brings up
        // UserCenterResetPwdActivity, as the assertion after the failed attempt shows.
        steps.run("click gs_id_user_center_gridview 0");
        steps.run("type gs_reset_pwd_old_pwd wrong11");
        steps.run("type gs_reset_pwd_new_pwd secret22");
        steps.run("type gs_reset_pwd_confirm_pwd secret22");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        assertEquals("Wrong password", UserCenterSteps.toast());
        assertTrue(steps.front() instanceof UserCenterResetPwdActivity);
        // Only the old-password field is typed again; the new and confirm fields keep secret22
        // from the failed attempt, since the same screen is still in front.
        steps.run("type gs_reset_pwd_old_pwd secret1");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        steps.run("click gs_id_bt_confirm");
        assertEquals("onLogout", Steps.sent("Logout").getString("data"));
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        steps.run("type gs_id_et_pwd secret22");
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        steps.run("wait");
        assertNotEquals(before, UserCenterSteps.data("Login").getString("access_token"));
    }
}
