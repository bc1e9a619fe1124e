/*
 * Opens the recaptcha screen with window types 1, 2 and 7, which bring up the middle, max and
 * small activities. Each one is left a different way: the page's recaptchaCancel bridge call, the
 * back key and the close arrow. Each exit must send exactly one recaptcha message with code 200,
 * three in all.
 */
package com.gs.android.weblib.recaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.MainActivity;
import com.komoe.fgusgp.Steps;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecaptchaActivityTest {

    @Test
    public void cancelBackAndCloseEachFailOnce() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity Recaptcha http://127.0.0.1:18080/recaptcha.html 1");
        assertTrue(steps.front() instanceof RecaptchaActivityMiddle);
        steps.run("js GSJSBridge.recaptchaCancel");
        steps.run("unity Recaptcha http://127.0.0.1:18080/recaptcha.html 2");
        assertTrue(steps.front() instanceof RecaptchaActivityMax);
        steps.run("back");
        // an unknown window type opens the small one
        steps.run("unity Recaptcha http://127.0.0.1:18080/recaptcha.html 7");
        assertTrue(steps.front() instanceof RecaptchaActivitySmall);
        steps.run("click gs_id_sdk_arrow_web_close");
        assertTrue(steps.front() instanceof MainActivity);
        int failures = 0;
        // Raw message lines are counted because Steps.sent returns only the last match, which
        // could not show three separate failures.
        for (String message : UnityPlayer.messages) {
            failures += message.contains("\"callbackType\":\"recaptcha\",\"code\":200") ? 1 : 0;
        }
        assertEquals(3, failures);
    }
}
