/*
 * Checks how trackEventParams routes an event by its first number: 0 and 2 go to AppsFlyer, 1 to
 * Firebase and 3 to Adjust. trackEvent sends its four names to the same targets in that order.
 * Calls made before init reach none of the three lists. Values that fail to parse as JSON still
 * send the event, with an empty map.
 */
package com.gs.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.komoe.fgusgp.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventsJobTest {

    @Test
    public void eventsReachTheirStandInsOnlyAfterInit() {
        Steps steps = Steps.start();
        steps.run("unity trackEventParams 1 early {\"lv\":1}");
        steps.run("unity trackEvent early early early early");
        // Neither early call may reach any target, since init has not run yet.
        assertTrue(AppsFlyerLib.events.isEmpty() && FirebaseAnalytics.events.isEmpty() && Adjust.events.isEmpty());
        steps.run("unity init true 10 20 30 key");
        steps.run("unity trackEventParams 0 af_level {\"lv\":5}");
        steps.run("unity trackEventParams 1 fb_level {\"lv\":6}");
        steps.run("unity trackEventParams 2 game_level {\"lv\":7}");
        steps.run("unity trackEventParams 3 adjust_level {\"lv\":8}");
        steps.run("unity trackEvent af_open fb_open game_open adjust_open");
        // Lists keep call order. trackEvent gives AppsFlyer null values but gives Firebase and
        // Adjust empty maps.
        assertEquals(Arrays.asList("event appsflyer af_level {lv=5}", "event appsflyer game_level {lv=7}",
                "event appsflyer af_open null", "event appsflyer game_open null"), AppsFlyerLib.events);
        assertEquals(Arrays.asList("event firebase fb_level {lv=6}", "event firebase fb_open {}"), FirebaseAnalytics.events);
        assertEquals(Arrays.asList("event adjust adjust_level callback {lv=8} partner {}",
                "event adjust adjust_open callback {} partner {}"), Adjust.events);
    }

    @Test
    public void badJsonStillSendsTheEventWithoutValues() {
        Steps steps = Steps.start();
        steps.run("unity init true 10 20 30 key");
        // Cleared so the list holds only the event sent below.
        FirebaseAnalytics.events.clear();
        // The JSON is cut off; the event still goes out with an empty value map.
        steps.run("unity trackEventParams 1 fb_level {\"lv\":");
        assertEquals(Arrays.asList("event firebase fb_level {}"), FirebaseAnalytics.events);
    }
}
