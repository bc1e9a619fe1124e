/*
 * Checks the URL each web page is loaded with once Unity opens it. The notice keeps the given URL
 * and gains lang=en, while the user agreement and privacy policy pages are built on the same host
 * with game_id, type and cp_server_area. The questionnaire opens nothing before a login. After a
 * guest login it carries that login's access_token as access_key, together with the role and
 * server words.
 */
package com.gs.android.weblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.komoe.fgusgp.MainActivity;
import com.komoe.fgusgp.Steps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    @Test
    public void eachPageIsGivenTheUrlItBuildsFromHostAndInput() throws Exception {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        steps.run("unity showNotice http://127.0.0.1:18080/notice.html?board=4");
        assertTrue(steps.front() instanceof NotificationActivity);
        assertEquals("http://127.0.0.1:18080/notice.html?board=4&lang=en", steps.url());
        steps.run("back");
        steps.run("unity showUserAgreement 1");
        // The step's argument comes back as cp_server_area; type=3 here and type=4 for the privacy
        // policy tell the two pages apart.
        assertEquals("http://127.0.0.1:18080/userAgreement.html?game_id=20&type=3&cp_server_area=1&lang=en", steps.url());
        steps.run("back");
        steps.run("unity showPrivacyPolicy 2");
        assertTrue(steps.front() instanceof AgreementFullActivity);
        assertEquals("http://127.0.0.1:18080/userAgreement.html?game_id=20&type=4&cp_server_area=2&lang=en", steps.url());
        steps.run("back");
        // the questionnaire is for a logged-in user only
        steps.run("unity questionnaire role7 server3");
        // MainActivity still in front shows that no web screen was started.
        assertTrue(steps.front() instanceof MainActivity);
        steps.run("unity login");
        steps.run("click gs_layout_id_tourist_login");
        steps.run("wait");
        steps.run("click gs_id_message_dialog_ok");
        steps.run("wait");
        // The guest login brings up AgreementTipActivity on the type=1 agreement page before the
        // login completes.
        assertTrue(steps.front() instanceof AgreementTipActivity);
        assertEquals("http://127.0.0.1:18080/userAgreement.html?game_id=20&type=1&lang=en", steps.url());
        steps.run("click gs_id_btn_agree");
        steps.run("wait");
        steps.run("unity questionnaire role7 server3");
        // The key is read from the last Login message, which is sent only after the agreement was
        // accepted.
        String key = new JSONObject(Steps.sent("Login").getString("data")).getString("access_token");
        assertEquals("http://127.0.0.1:18080/questionnaire/?game_id=20&access_key=" + key + "&role_id=role7&cp_server_id=server3&lang=en",
                steps.url());
    }
}
