/*
 * Checks that the SDK follows changes made to a guest's account directly on the server. After the
 * server binds the guest to a Google account, the next login reports login_type 1. After the
 * server logs the key out, opening account management sends AccountInvalid with code 10010 and
 * clears the user.
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gs.android.base.model.UserModel;
import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountChangedElsewhereJobTest {

    @Test
    public void aGuestUpgradedElsewhereIsSyncedThenALostKeyClosesTheUserCenter() throws Exception {
        Steps steps = UserCenterSteps.guest();
        // The key is the first form field, so further fields are joined to it with &.
        String key = "access_key=" + UserModel.getInstance().getUser().getAccessKey();
        assertEquals(0, UserCenterSteps.server("tour.bind.sns", key + "&channel_type=1&third_access_token=google-8"));
        steps.run("unity login");
        steps.run("wait");
        steps.run("wait");
        // The login has picked up the binding done on the server, so the guest now logs in with
        // login_type 1.
        assertEquals("1", UserCenterSteps.data("Login").getString("login_type"));
        assertEquals(0, UserCenterSteps.server("logout", key));
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        // The key is rejected only when account management is opened, not at the logout call
        // itself.
        assertEquals(10010, Steps.sent("AccountInvalid").getInt("code"));
        assertNull(UserModel.getInstance().getUser());
    }
}
