/*
 * Checks that binding a guest account to Google from the user center keeps the guest's uid. The
 * bind message sent to Unity must carry the same uid with login_type "1". The account-type label
 * on the screen in front must then read "Google account".
 */
package com.gs.android.usercenterlib;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.gs.android.pub.R;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTouristUpgradeJobTest {

    @Test
    public void aGuestUpgradedToGoogleKeepsItsId() throws Exception {
        Steps steps = UserCenterSteps.guest();
        String guest = UserCenterSteps.data("Login").getString("uid");
        steps.run("unity accountManagement r1 Hero s1");
        steps.run("wait");
        steps.run("click gs_id_user_center_gridview 0");
        GoogleSignIn.setAccount("google-7", "auth-code-7");
        steps.run("click gs_layout_id_google_login");
        // The back step hands RESULT_CANCELED to an outside screen if the Google click started
        // one; otherwise it presses back on the showing dialog or the front screen.
        steps.run("back");
        steps.run("wait");
        steps.run("click gs_id_bt_confirm");
        steps.run("wait");
        JSONObject bind = UserCenterSteps.data("bind");
        assertEquals(guest, bind.getString("uid"));
        assertEquals("1", bind.getString("login_type"));
        TextView type = steps.front().findViewById(R.id.gs_id_tv_user_center_account_type);
        assertEquals("Google account", type.getText().toString());
    }
}
