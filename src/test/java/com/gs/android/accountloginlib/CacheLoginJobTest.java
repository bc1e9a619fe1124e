package com.gs.android.accountloginlib;

import static org.junit.Assert.assertEquals;

import com.komoe.fgusgp.Steps;
import com.komoe.fgusgp.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheLoginJobTest {

    @Test
    public void theNextLoginUsesTheSavedToken() throws Exception {
        Steps steps = Steps.start();
        SdkServer.addAccount("ann@gmail.com", "secret1");
        steps.run("unity init true 10 20 30 key");
        steps.run("wait");
        steps.run("unity login");
        steps.run("click gs_layout_id_account_login");
        // The first login uses email and password. Its saved token is what the next "unity login"
        // reuses.
        EmailLoginJobTest.logIn(steps, "ann@gmail.com", "secret1");
        steps.run("wait");
        String first = Steps.sent("Login").getString("data");
        // Clearing the messages makes the Login read below come only from the second login.
        UnityPlayer.messages.clear();
        steps.run("unity login");
        steps.run("wait");
        // the welcome screen, shown once the token login returns, hands on after its three seconds
        steps.run("wait");
        // the same user with the same token: no new login was made
        assertEquals(first, Steps.sent("Login").getString("data"));
    }
}
