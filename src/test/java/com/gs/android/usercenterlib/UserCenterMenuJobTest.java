/*
 * Checks two user-center grid items for a guest. Item 1 opens CustomerServiceActivity. After going
 * back, item 2 logs out, sending Logout with data onLogout and clearing the user.
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.base.model.UserModel;
import com.gs.android.weblib.CustomerServiceActivity;
import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterMenuJobTest {

    @Test
    public void customerServiceOpensAndLogoutEndsTheSession() throws Exception {
        Steps steps = UserCenterSteps.guest();
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        steps.run("click gs_id_user_center_gridview 1");
        steps.run("wait");
        assertTrue(steps.front() instanceof CustomerServiceActivity);
        steps.run("back");
        steps.run("wait");
        // For a guest, position 2 logs out, while for the email user in
        // UserCenterDeleteRoleJobTest the same position opens the delete screen.
        steps.run("click gs_id_user_center_gridview 2");
        // Logout has already been sent when the click returns, with no wait in between.
        assertEquals("onLogout", Steps.sent("Logout").getString("data"));
        assertNull(UserModel.getInstance().getUser());
    }
}
