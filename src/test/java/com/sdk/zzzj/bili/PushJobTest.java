/*
 * Checks that the push token Unity gets under firebaseToken equals FirebaseMessaging's token and
 * that the night push state follows setNightPushState both ways. With MainActivity.firebaseApp
 * null, nothing is sent.
 */
package com.sdk.zzzj.bili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.komoe.fgusgp.MainActivity;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void tokenReachesUnityAndNightPushRoundTrips() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity getPushNotificationsToken");
        // The data field is a JSON string holding the token under Token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                new JSONObject(Steps.sent("firebaseToken").getString("data")).getString("Token"));
        steps.run("unity setNightPushState true");
        assertTrue(BSGameSdkCenter.getNightPushState());
        steps.run("unity setNightPushState false");
        assertFalse(BSGameSdkCenter.getNightPushState());
    }

    @Test
    public void noTokenWithoutFirebase() {
        Steps steps = Steps.start();
        // Cleared after Steps.start, so the token request runs without a Firebase app.
        MainActivity.firebaseApp = null;
        steps.run("unity getPushNotificationsToken");
        assertNull(Steps.sent("firebaseToken"));
    }
}
