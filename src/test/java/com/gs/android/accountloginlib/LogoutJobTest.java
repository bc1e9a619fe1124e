/*
 * Checks that getUserInfo answers with user data only while someone is logged in. Before login and
 * after logout it returns code 10032. After logging in with one account and switching to a second
 * from the welcome screen, it returns the second account's uid and the access token its Login
 * message carried. After logout, a new login call brings back LoginMenuActivity.
 */
package com.gs.android.accountloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.android.menu.LoginMenuActivity;
import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void userInfoOnlyWhileLoggedInAfterSwitchingAccount() throws Exception {
        Steps steps = Steps.start();
        SdkServer.addAccount("ann@gmail.com", "secret1");
        long bob = SdkServer.addAccount("bob@gmail.com", "secret2");
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity getUserInfo");
        // The same 10032 code is expected again after logout.
        assertEquals(10032, Steps.sent("GetUserInfo").getInt("code"));
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        EmailLoginJobTest.logIn(steps, "ann@gmail.com", "secret1");
        // Tapped straight after the first login with no wait, while the welcome screen is still in
        // front, so the second account replaces the first.
        steps.run("click tv_gs_wel_switch");
        steps.run("click gs_layout_id_account_login");
        EmailLoginJobTest.logIn(steps, "bob@gmail.com", "secret2");
        steps.run("wait");
        JSONObject login = new JSONObject(Steps.sent("Login").getString("data"));
        assertEquals(String.valueOf(bob), login.getString("uid"));
        steps.run("unity getUserInfo");
        JSONObject info = new JSONObject(Steps.sent("GetUserInfo").getString("data"));
        assertEquals(String.valueOf(bob), info.getString("uid"));
        // The token from getUserInfo must be the same one the latest Login message handed to
        // Unity.
        assertEquals(login.getString("access_token"), info.getString("access_token"));
        steps.run("unity logout");
        assertEquals("onLogout", Steps.sent("Logout").getString("data"));
        steps.run("wait");
        steps.run("unity getUserInfo");
        assertEquals(10032, Steps.sent("GetUserInfo").getInt("code"));
        steps.run("unity login");
        assertTrue(steps.front() instanceof LoginMenuActivity);
    }
}
