/*
 * Checks the game terms screen across three showGameTerms calls. Backing out reports code -101.
 * Opening the detail shows the user agreement page with lang=en, and agreeing to all reports
 * onGameTermsSuccess. A later call reports onGameTermsIgnore once the terms have been accepted.
 */
package com.gs.android.menu;

import static org.junit.Assert.assertEquals;

import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreLoginContractsActivityTest {

    @Test
    public void termsRefusedThenAcceptedAreIgnoredAfterwards() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity showGameTerms");
        steps.run("wait");
        steps.run("back");
        assertEquals(-101, terms().getInt("code"));
        steps.run("unity showGameTerms");
        steps.run("wait");
        steps.run("click rl_gs_id_terms_btn_detail");
        // The detail page is loaded from the local server with lang=en.
        assertEquals("http://127.0.0.1:18080/userAgreement.html?lang=en", steps.url());
        // Back leaves the detail page and returns to the terms screen, where the agree-all button
        // is then clicked.
        steps.run("back");
        steps.run("click gs_id_btn_all_agree");
        assertEquals("onGameTermsSuccess", terms().getString("message"));
        steps.run("unity showGameTerms");
        steps.run("wait");
        assertEquals("onGameTermsIgnore", terms().getString("message"));
    }

    /**
     * The showGameTerms data is a JSON string holding either a code or a message, so it is parsed
     * again.
     */
    private static JSONObject terms() throws Exception {
        return new JSONObject(Steps.sent("showGameTerms").getString("data"));
    }
}
