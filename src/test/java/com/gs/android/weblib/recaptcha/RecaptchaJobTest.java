/*
 * Checks the success path of a recaptcha. Window type 0 opens the small screen with lang and
 * game_id appended to the page URL. The token the page passes to GSJSBridge.recaptchaSuccess must
 * reach Unity in a recaptcha message with code 10010 and data {"recaptcha": token}, and
 * MainActivity must be back in front.
 */
package com.gs.android.weblib.recaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.MainActivity;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaJobTest {

    @Test
    public void thePagesTokenEndsInRecaptchaSuccess() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity Recaptcha http://127.0.0.1:18080/recaptcha.html?scene=login 0");
        assertTrue(steps.front() instanceof RecaptchaActivitySmall);
        assertEquals("http://127.0.0.1:18080/recaptcha.html?scene=login&lang=en&game_id=20", steps.url());
        steps.run("js GSJSBridge.recaptchaSuccess 5c1f0e9a");
        assertEquals(10010, Steps.sent("recaptcha").getInt("code"));
        assertEquals("5c1f0e9a", new JSONObject(Steps.sent("recaptcha").getString("data")).getString("recaptcha"));
        assertTrue(steps.front() instanceof MainActivity);
    }
}
