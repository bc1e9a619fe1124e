/*
 * Checks account deletion from the user center and its revocation. The delete screen refuses the
 * lowercase word and stays open. It accepts DELETE, which sends AccountInvalid with code 10010 and
 * clears the user. A later password login shows BSRevokeRoleDialog, and its revoke button restores
 * the account, sending Login with the account's username and showing a revoked toast.
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.base.model.UserModel;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterDeleteRoleJobTest {

    @Test
    public void theKeywordRevokesTheAccountUntilTheNextLoginRestoresIt() throws Exception {
        Steps steps = UserCenterSteps.emailUser("ann@gmail.com", "secret1");
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        steps.run("click gs_id_user_center_gridview 2");
        // The word is checked case by case: delete is refused here and DELETE is accepted below.
        steps.run("type gs_account_delete_key delete");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        assertEquals("Please type the confirmation word exactly", UserCenterSteps.toast());
        assertTrue(steps.front() instanceof UserCenterDeleteRoleActivity);
        steps.run("type gs_account_delete_key DELETE");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        assertEquals(10010, Steps.sent("AccountInvalid").getInt("code"));
        assertNull(UserModel.getInstance().getUser());
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        // Only the password is typed before login; the username field is left as the form shows
        // it.
        steps.run("type gs_id_et_pwd secret1");
        steps.run("click gs_id_bt_login");
        steps.run("wait");
        // The revoke dialog appears in place of a plain login, and Login is read only after the
        // revoke button.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BSRevokeRoleDialog);
        steps.run("click gs_id_under_delete_revoke");
        steps.run("wait");
        assertEquals("ann@gmail.com", UserCenterSteps.data("Login").getString("username"));
        assertEquals("The deletion request has been revoked", UserCenterSteps.toast());
    }
}
