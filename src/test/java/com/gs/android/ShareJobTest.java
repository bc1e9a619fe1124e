/*
 * Drives the share command through the scripted Steps harness and checks the twitterShare message
 * sent back to Unity and the latest toast. share() holds the common order: init, an answer of ok
 * or cancel, setLanguage, then share with a type and IMAGE, then a wait. The composer test runs a
 * second share after setting the composer's result code. The last test shows that an image path
 * that does not resolve sends no message and leaves MainActivity in front.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.komoe.fgusgp.R;
import com.komoe.fgusgp.Steps;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * The leading space lets this be appended straight after the share type. It carries the text,
     * a link and an image path relative to the test's working directory.
     */
    private static final String IMAGE = " Hello http://127.0.0.1/ ../src/main/assets/gamesir_conn_spp.png";

    /**
     * setLanguage must come before share, since the toast is shown in that language: 1 gives
     * share_success_TR, 0 gives share_failure_EN and 2 gives share_failure_CH in the tests below.
     * The final wait lets the share finish before the caller reads the sent messages.
     */
    private static Steps share(String answer, int language, int type) {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("answer " + answer);
        steps.run("unity setLanguage " + language);
        steps.run("unity share " + type + IMAGE);
        steps.run("wait");
        return steps;
    }

    @Test
    public void twitterShareSucceedsInTheChosenLanguage() throws Exception {
        share("ok", 1, 1);
        JSONObject sent = Steps.sent("twitterShare");
        // On success the top-level code is 10010, and data carries the shareType that was asked
        // for.
        assertEquals(10010, sent.getInt("code"));
        assertEquals(1, new JSONObject(sent.getString("data")).getInt("shareType"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_success_TR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLoginCancelledEndsAsCancel() throws Exception {
        share("cancel", 0, 0);
        JSONObject data = new JSONObject(Steps.sent("twitterShare").getString("data"));
        // On cancel the result code 1 sits inside data, not at the top level.
        assertEquals(1, data.getInt("code"));
        assertEquals(0, data.getInt("shareType"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_failure_EN), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetCancelledInTheComposerEndsAsCancel() throws Exception {
        Steps steps = share("ok", 2, 1);
        // Set before the second share so the composer comes back cancelled; the share run inside
        // share() has already finished.
        ComposerActivity.setResultCode(Activity.RESULT_CANCELED);
        steps.run("unity share 1" + IMAGE);
        steps.run("wait");
        JSONObject sent = Steps.sent("twitterShare");
        // The top-level code is 200 while data's own code is 1, the same cancel code as the login
        // cancel.
        assertEquals(200, sent.getInt("code"));
        assertEquals(1, new JSONObject(sent.getString("data")).getInt("code"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_failure_CH), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingImageSharesNothing() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("answer ok");
        steps.run("unity share 0 Hello http://127.0.0.1/ missing.png");
        steps.run("wait");
        // Null means no twitterShare message was sent at all.
        assertNull(Steps.sent("twitterShare"));
        assertEquals("MainActivity", steps.front().getClass().getSimpleName());
    }
}
