/*
 * Tests the router from the outside. Path navigation must start the mapped activity with its
 * extras and the new-task flag, and an unmapped path must yield null. A service wrapper must reach
 * its provider and open the store's subscription page.
 */
package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gs.android.base.constant.RouterTable;
import com.gs.android.base.service.GooglePayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void navigationStartsTheActivityOfThePathWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        // Navigation starts from the application context. An activity started from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which the test asserts below.
        Router.getInstance().build(RouterTable.ROUTER_WEB_NOTIFICATION).withString("url", "http://127.0.0.1/notice").navigation();

        // Robolectric records started activities on the shadow, and getNextStartedActivity takes
        // the earliest one, which is the intent from this navigation.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gs.android.weblib.NotificationActivity", intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", intent.getStringExtra("url"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a path with no class in the tree navigates to nothing
        assertNull(Router.getInstance().build(RouterTable.ROUTER_HUA_WEI_PAY_SERVICE).navigation());
    }

    @Test
    public void aServiceWrapperReachesItsProviderThroughThePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePayService.INSTANCE.managerSub(activity, "monthly");

        // The intent is read from the activity's shadow, because the wrapper starts the page from
        // the activity it was given.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected URL carries the sku first and the running app's package name second.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=monthly&package=" + activity.getPackageName(), intent.getDataString());
    }
}
